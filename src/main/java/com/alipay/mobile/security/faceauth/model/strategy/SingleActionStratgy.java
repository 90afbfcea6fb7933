/*
 * Reads action sequences like ServerActionStrategy but never advances currentIndex, so every
 * getRandom call reuses the sequence at the current position. Without a valid sequence it returns
 * the single index 7 and reports one motion.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleActionStratgy extends ServerActionStrategy
{
  public SingleActionStratgy(List<String> actions)
  {
    super(actions);
  }

  public List<Integer> getRandom(int count) {
    String sequence;
    List requestList = null;
    if (this.serverActions != null)
      if (this.currentIndex < this.serverActions.size())
        if (this.serverActions != null) {
          sequence = this.serverActions.get(this.currentIndex);
          if (isValidSequence(sequence)) {
            requestList = new ArrayList();
            String[] arrayOfActionStr = sequence.split(",");
            for (int i = 0; i < arrayOfActionStr.length; i++)
              requestList.add(Integer.valueOf(parseTask(arrayOfActionStr[i])));
          }
        }
      else {
        requestList = null;
      }
    // Arrays.asList returns a fixed-size list, so callers cannot add to the fallback result.
    return requestList == null ? Arrays.asList(7) : requestList;
  }

  public int getMotionCount()
  {
    if ((this.serverActions != null) && (this.serverActions != null)) {
      // While currentIndex is 0, the clamp makes this count the same sequence that getRandom
      // reads, and the result is its number of comma-separated parts.
      int index = this.currentIndex - 1 < 0 ? 0 : this.currentIndex - 1;
      if (index >= this.serverActions.size()) {
        return 1;
      }
      String sequence = this.serverActions.get(index);
      if (isValidSequence(sequence)) {
        List requestList = new ArrayList();
 
        String[] arrayOfActionStr = sequence.split(",");
        return arrayOfActionStr.length;
      }
    }
    return 1;
  }
}
