/*
 * Builds a two-action sequence and ignores count. It pairs index 0 or 1 with index 5 or 7, puts
 * the pair in a random order, and always reports two motions.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GroupActionStrategy extends DefaultActionStrategy
{
  int[] firstCandidates = { 0, 1 };
  int[] secondCandidates = { 5, 7 };

  public List<Integer> getRandom(int count) {
    List requestList = new ArrayList();
    Random random = new Random();

    int first = this.firstCandidates[random.nextInt(2)];
    int second = this.secondCandidates[random.nextInt(2)];
    requestList.add(Integer.valueOf(first));
    requestList.add(Integer.valueOf(second));
    // Both first candidates are below both second ones, so sorting keeps first-then-second and
    // reversing puts the 5 or 7 action first, each with even odds.
    switch (random.nextInt(2)) {
    case 0:
      Collections.sort(requestList);
      break;
    case 1:
      Collections.reverse(requestList);
    }

    BioLog.i("action list:" + requestList);
    return requestList;
  }

  public int getMotionCount()
  {
    return 2;
  }
}
