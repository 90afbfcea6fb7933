/*
 * A Runnable that keeps a marker file in the app files directory in line with the
 * "SplashScreenCutTime" config. When the value is "no", it creates the file if the file is absent.
 * Any other value, including null, deletes the file if it exists. The delete goes through
 * AliAspectCenter as an AspectJ join point, and delete_aroundBody0 performs the real File.delete.
 * A missing ConfigService, or any error, is logged and ends the run.
 */
package com.alipay.mobile.quinox.splash;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class SplashTimeCutter$1
  implements Runnable
{
  /**
   * Describes the File.delete call site. The static initializer fills it in through ajc$preClinit
   * before any instance runs.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final MicroApplicationContext val$microApplicationContext;

  static
  {
    ajc$preClinit();
  }

  SplashTimeCutter$1(MicroApplicationContext microApplicationContext)
  {
    this.val$microApplicationContext = microApplicationContext;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("SplashTimeCutter.java", SplashTimeCutter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 57);
  }

  /**
   * The body that runs when the aspect proceeds. It returns the result of File.delete.
   */
  static final boolean delete_aroundBody0(SplashTimeCutter$1 target, File file, JoinPoint joinPoint)
  {
    return file.delete();
  }

  @Override
  public final void run()
  {
    File markFile;
    try
    {
      ConfigService configService = (ConfigService)this.val$microApplicationContext.findServiceByInterface(ConfigService.class.getName());
      if (configService == null)
      {
        LoggerFactory.getTraceLogger().info("SplashTimeCutter", "splasher preview check, but config service is null");
        return;
      }
      markFile = new File(AlipayApplication.getInstance().getFilesDir(), "splash_cutime_mark");
      String config = configService.getConfig("SplashScreenCutTime");
      LoggerFactory.getTraceLogger().info("SplashTimeCutter", "splash time cutter get config:" + config);
      // Calling equals on the literal handles a null config, which counts as not "no".
      if (!"no".equals(config))
      {
        if (markFile.exists())
        {
          // the delete call is routed through the aspect center
          JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, markFile);
          // The closure carries this, the file and the join point. The object that doAspect
          // returns is converted to the boolean delete result.
          boolean deleted = Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new SplashTimeCutter$1$AjcClosure1(new Object[] { this, markFile, joinPoint }).linkClosureAndJoinPoint(4112)));
          LoggerFactory.getTraceLogger().info("SplashTimeCutter", "splash preview config is on, delete mark file ret:" + deleted);
        }
        return;
      }
      // When the config is "no" and the file already exists, there is nothing to do.
      if (markFile.exists())
        return;
    }
    catch (Throwable throwable)
    {
      LoggerFactory.getTraceLogger().error("SplashTimeCutter", "splash time cutter error:", throwable);
      return;
    }
    // Reached only when the config is "no" and the marker file is absent.
    try
    {
      boolean created = false;
      try
      {
        // An IOException leaves created false, and the log line below reports it that way.
        created = markFile.createNewFile();
      }
      catch (IOException ioException)
      {
      }
      LoggerFactory.getTraceLogger().info("SplashTimeCutter", "splash preview config is off, create mark file ret:" + created);
    }
    catch (Throwable throwable)
    {
      LoggerFactory.getTraceLogger().error("SplashTimeCutter", "splash time cutter error:", throwable);
    }
  }
}
