/*
 * Click handler that inverts its ProtocolCheckBox's mIsChecked and passes the new value to
 * setChecked, so the icon follows the state.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.view.View;

final class ProtocolCheckBoxClickListener
  implements View.OnClickListener
{
  final ProtocolCheckBox checkBox;

  ProtocolCheckBoxClickListener(ProtocolCheckBox checkBox)
  {
    this.checkBox = checkBox;
  }

  public final void onClick(View view)
  {
    this.checkBox.mIsChecked = !this.checkBox.mIsChecked;
    this.checkBox.setChecked(this.checkBox.mIsChecked);
  }
}
