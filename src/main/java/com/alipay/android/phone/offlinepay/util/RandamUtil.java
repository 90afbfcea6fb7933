/*
 * Generates random strings, either of a chosen length from letters and digits via SecureRandom, or
 * as a random UUID string.
 */
package com.alipay.android.phone.offlinepay.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class RandamUtil {

     /**
      * 生成指定长度的随机字符串
      */
     public static String getRandamKey(int number) {

          //生成一个随机对象
          Random random = new SecureRandom();
          //创建出字符串拼接对象，用来拼接生成的随机字母数字
          StringBuffer buff = new StringBuffer();

          // Each character picks uppercase, lowercase or digit with equal chance. A number of zero
          // or below gives an empty string.
          for (int i = 0; i < number; i++) {
               // nextInt(3) only returns 0, 1 or 2, so the default branch is never taken.
               switch (random.nextInt(3)) {
                    case 0:
                         //生成大写字母
                         buff.append(String.valueOf(
                             (char)Math.round(random
                                 .nextDouble() * 25+65)));
                         break;
                    case 1:
                         //生成小写字母
                         buff.append(String.valueOf(
                             (char)Math.round(random
                                 .nextDouble() * 25+97)));
                         break;
                    case 2:
                         //生成数字
                         buff.append(String.valueOf(
                             random.nextInt(10)));
                         break;
                    default:
                         break;
               }
          }
          //以字符串形式返回结果
          return buff.toString();
     }

     /**
      * Returns the standard 36-character hyphenated form of a random UUID.
      */
     public static String getUUID() {
          UUID uuid = UUID.randomUUID();
          return uuid.toString();
     }
}
