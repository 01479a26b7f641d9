/*
 * Fills the address form's name and phone fields from a picked contact returned by another
 * activity. The contact URI comes from the result Intent. The owning activity's getPhoneContacts
 * turns it into an array holding the name at index 0 and the phone at index 1. The phone has its
 * spaces removed before both values are written into the activity's text fields.
 */
package mall.orange.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hjq.toast.ToastUtils;

import mall.orange.base.BaseActivity;

class AddressAddActivity$4 implements BaseActivity.OnActivityCallback {
  final AddressAddActivity addressAddActivity;

  AddressAddActivity$4(AddressAddActivity addressAddActivity) {
    this.addressAddActivity = addressAddActivity;
  }

  @Override
  public void onActivityResult(int resultCode, @Nullable Intent data) {
    // No result Intent means nothing was picked, so the fields stay as they are.
    if (data == null) {
      return;
    }
    try {
      /** 得到联系人URI */
      Uri uri = data.getData();
      String []contacts = addressAddActivity.getPhoneContacts(uri);

      // Spaces are removed, so "12 34 56" becomes "123456".
      String Phone = contacts[1].replace(" ", "");
      addressAddActivity.mEdtName.setText(contacts[0]);

      if (!TextUtils.isEmpty(Phone)) {
        Phone = Phone.replace(" ", "");
      }

      addressAddActivity.mEdtPhone.setText(Phone);

    } catch (Exception e) {
      ToastUtils.show("获取联系人出错,请手动填写吧");
      e.printStackTrace();
    }
  }
}
