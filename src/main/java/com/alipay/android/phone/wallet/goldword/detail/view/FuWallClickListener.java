/*
 * Handles the title bar's wall button: hides the first-visit tip if it is showing, records the
 * click, fills in the configurable wall URL template and opens it through Misc.processScheme.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.graphics.Color;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class FuWallClickListener
  implements View.OnClickListener
{
  final RenderDetailRunnable parent;

  FuWallClickListener(RenderDetailRunnable paramRenderDetailRunnable)
  {
    this.parent = paramRenderDetailRunnable;
  }

  public final void onClick(View paramView)
  {
    // getVisibility() returns 0 for View.VISIBLE, so the tip is hidden only while it is actually
    // shown.
    if (this.parent.activity.fuWallTipView.getVisibility() == 0)
      this.parent.activity.fuWallTipView.setVisibility(View.GONE);
    SpmTracker.click(this.parent.activity, "a365.b3912.c9286.d16566", "LuckyMoney", this.parent.activity.getSpmExtParams());
    ConfigManager.getInstance();
    Template localTemplate = ConfigManager.getCurrentTemplate();
    ConfigManager.getInstance();
    // The config value, or the built-in default when the key is unset, gets {backgroundColor}
    // replaced by the current template's result color as a decimal ARGB int (for example "#FFFFFF"
    // parses to -1) and {source} replaced by "detail"; resultBackgroundColor must be a string
    // Color.parseColor accepts.
    String str = ConfigManager.getConfig("GoldWord_FuWallUrlTemplate", "alipays://platformapi/startapp?appId=66666831&backgroundColor={backgroundColor}&url=%2Fwww%2Fgold%2Findex.htm%3Fsource%3D{source}").replace("{backgroundColor}", String.valueOf(Color.parseColor(localTemplate.resultBackgroundColor))).replace("{source}", "detail");
    DetailActivity.logger.info("点击进入祝福墙, url: " + str);
    Misc.processScheme(str);
  }
}
