/*
 * Picks random distinct action indices and turns them into Detector.DetectionType values.
 * Subclasses replace getRandom and getMotionCount, and the inherited getDetectionTypes maps
 * whatever indices they return.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionStrategy
  implements ActionStrategy
{
  public List<Integer> getRandom(int count)
  {
    List requestList = new ArrayList();
    int srcLenth = 5;
    Random random = new Random();

    // Rejection sampling over five slots: each pass redraws until it hits an unused index, so the
    // values are distinct and lie in 0..4.
    boolean[] arr = new boolean[srcLenth];
    for (int i = 0; i < srcLenth; i++) {
      int index;
      do
        index = random.nextInt(srcLenth);
      while (arr[index]);
      arr[index] = true;

      // The size check runs before adding, so the list stops at count entries. Count 2 gives
      // something like [3, 0], count 0 gives an empty list, and a count of 5 or more, or a
      // negative one, gives all five.
      if (requestList.size() == count) {
        break;
      }
      requestList.add(Integer.valueOf(index));
    }

    BioLog.i("action list:" + requestList);
    return requestList;
  }

  public List<Detector.DetectionType> getDetectionTypes(int count)
  {
    List action = getRandom(count);

    List arrayList = new CopyOnWriteArrayList();
    for (Iterator localIterator = action.iterator(); localIterator.hasNext(); ) { int value = ((Integer)localIterator.next()).intValue();
      Detector.DetectionType type = Detector.DetectionType.DONE;
      // Indices 0..7 select a type and any other value stays DONE. The default getRandom only
      // yields 0..4, while subclasses also yield 5 and 7.
      switch (value) {
      case 0:
        type = Detector.DetectionType.BLINK;
        break;
      case 1:
        type = Detector.DetectionType.MOUTH;
        break;
      case 2:
        type = Detector.DetectionType.POS_PITCH;
        break;
      case 3:
        type = Detector.DetectionType.POS_YAW_LEFT;
        break;
      case 4:
        type = Detector.DetectionType.POS_YAW_RIGHT;
        break;
      case 5:
        type = Detector.DetectionType.POS_YAW;
        break;
      case 6:
        type = Detector.DetectionType.POS_PITCH_UP;
        break;
      case 7:
        type = Detector.DetectionType.POS_PITCH_DOWN;
      case 8:
      }
      arrayList.add(type);
    }

    return arrayList;
  }

  /**
   * Zero here; subclasses report their own motion counts.
   */
  public int getMotionCount()
  {
    return 0;
  }
}
