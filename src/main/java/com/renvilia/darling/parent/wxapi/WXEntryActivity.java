/*
 * Receives WeChat callbacks through the Umeng callback activity and shows a toast for the result
 * code, closing itself on success, cancel or denial.
 */
package com.renvilia.darling.parent.wxapi;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.renvilia.darling.ui.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		LogUtils.e("微信回调", "success");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享被拒绝", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		// Any other code shows a toast but does not finish, so the activity stays open.
		default:
			Toast.makeText(this, "分享返回",Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
