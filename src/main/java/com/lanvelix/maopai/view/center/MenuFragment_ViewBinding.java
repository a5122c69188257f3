/*
 * Assigns each annotated view field of MenuFragment from the source view by id. A lookup whose id
 * is missing or has the wrong view type throws an exception that names the field. No click
 * listeners are bound here, because MenuFragment sets its own in initData. unbind nulls every
 * field, and a second call throws IllegalStateException.
 */
package com.lanvelix.maopai.view.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelix.maopai.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // Lookups run in declaration order, so a missing id stops binding with the earlier fields
    // already assigned.
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mMakePassword = Utils.findRequiredViewAsType(source, R.id.ll_makePassword, "field 'mMakePassword'", LinearLayout.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvTownCode = Utils.findRequiredViewAsType(source, R.id.tv_townCode, "field 'tvTownCode'", TextView.class);
    target.tvCommitteeCode = Utils.findRequiredViewAsType(source, R.id.tv_committeeCode, "field 'tvCommitteeCode'", TextView.class);
    target.tvVillageCode = Utils.findRequiredViewAsType(source, R.id.tv_villageCode, "field 'tvVillageCode'", TextView.class);
    target.tvRoleId = Utils.findRequiredViewAsType(source, R.id.tv_roleId, "field 'tvRoleId'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.mNickname = null;
    target.mName = null;
    target.mMakePassword = null;
    target.mPhone = null;
    target.ivHead = null;
    target.tvTownCode = null;
    target.tvCommitteeCode = null;
    target.tvVillageCode = null;
    target.tvRoleId = null;
    target.tvExit = null;
  }
}
