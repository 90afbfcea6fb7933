/*
 * Turns a server-supplied list of action sequences into action indices, using one sequence per
 * getRandom call. When no valid sequence is available, the result comes from a GroupActionStrategy
 * instead. getMotionCount reads the sequence the previous getRandom call used, so it should be
 * called after getRandom.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerActionStrategy extends DefaultActionStrategy
{
  protected List<String> serverActions;
  ActionStrategy fallbackStrategy = new GroupActionStrategy();

  /**
   * Position of the next sequence to read; it advances on every getRandom call, even when the
   * fallback is used.
   */
  protected int currentIndex = 0;

  public ServerActionStrategy(List<String> actions)
  {
    this.serverActions = actions;
    this.currentIndex = 0;
  }

  public List<Integer> getRandom(int count)
  {
    String sequence;
    List requestList = null;
    if (this.serverActions != null)
      if (this.currentIndex < this.serverActions.size())
        if (this.serverActions != null) {
          sequence = this.serverActions.get(this.currentIndex);
          if (isValidSequence(sequence)) {
            requestList = new ArrayList();
            // Commas separate actions, and a part such as "1#2" is a choice that parseTask
            // resolves, so "1#2,4" yields [7 or 1, 5].
            String[] arrayOfActionStr = sequence.split(",");
            for (int i = 0; i < arrayOfActionStr.length; i++)
              requestList.add(Integer.valueOf(parseTask(arrayOfActionStr[i])));
          }
        }
      else {
        requestList = null;
      }
    this.currentIndex += 1;
    return requestList == null ? this.fallbackStrategy.getRandom(count) : requestList;
  }

  public int getMotionCount()
  {
    if ((this.serverActions != null) && (this.serverActions != null)) {
      // Points at the sequence just used; before any getRandom call it clamps to the first one.
      int index = this.currentIndex - 1 < 0 ? 0 : this.currentIndex - 1;
      if (index >= this.serverActions.size()) {
        return 2;
      }
      String sequence = this.serverActions.get(index);
      if (isValidSequence(sequence)) {
        List requestList = new ArrayList();

        String[] arrayOfActionStr = sequence.split(",");
        return arrayOfActionStr.length;
      }
    }
    return 2;
  }

  protected static boolean isValidSequence(String sequence)
  {
    if (!StringUtil.isNullorEmpty(sequence))
    {
      // The whole string must be digits 1 to 4 joined by ',' or '#', for example "3,1#4".
      Pattern p = Pattern.compile("[1-4]{1}((#[1-4]{1})|(,[1-4]{1}))*");
      Matcher m = p.matcher(sequence);
      return m.matches();
    }

    return false;
  }

  protected final int parseTask(String actionStr)
  {
    if ((actionStr != null) && (actionStr.indexOf("#") > 0)) {
      String[] items = actionStr.split("#");
      // Picks one '#' alternative uniformly, because Math.random() times the count floors to
      // 0..count-1.
      int index = (int)(Math.random() * items.length);
      return getTask(Integer.parseInt(items[index]));
    }

    return getTask(Integer.parseInt(actionStr));
  }

  public int getTask(int task)
  {
    int action = 0;

    // Maps server task codes to action indices: 1 to 7, 2 to 1, 4 to 5, and 3 or any other code to
    // 0.
    switch (task) {
    case 1:
      action = 7;
      break;
    case 2:
      action = 1;
      break;
    case 4:
      action = 5;
    case 3:
    }
    return action;
  }
}
