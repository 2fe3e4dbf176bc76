/*
 * Shows the installed version name on an about/update screen and routes the back, update and share
 * buttons through one shared click listener. The update and share buttons are hidden when the
 * MaApplication flags say those features are off. Update hands off to UpdateManager.checkUpdate(),
 * and share builds a WeChat webpage message and sends it through a short-lived IWXAPI instance.
 */
package com.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.MaApplication;
import com.android.UpdateManager;
import com.bratato.R;
import com.tech.util.ViewUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class MaAboutActivity extends MaBaseActivity 
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_update);
        
        PackageManager pm = this.getPackageManager();
        try{
	        // The version is looked up under MaApplication.getAppPackageName(), not this
	        // activity's own package name; if that lookup fails, the stack trace is printed and
	        // tv_version keeps whatever text the layout gave it.
	        PackageInfo pinfo = pm.getPackageInfo(MaApplication.getAppPackageName(), 0);
	        TextView textView = (TextView) findViewById(R.id.tv_version);
	        textView.setText(pinfo.versionName);
        }catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
        View view1 = ViewUtil.setViewListenerEx(this, R.id.btn_update, m_clickListener);
        View view2 = ViewUtil.setViewListenerEx(this, R.id.btn_share, m_clickListener);
        
        // view2 is the share view returned by setViewListenerEx; it is removed from layout, not
        // just hidden, when the WeChat feature is off.
        if (!MaApplication.isHadWeixinFunc())
        {
        	view2.setVisibility(View.GONE);
        }
        
        // The update view is likewise gone when the update feature flag is false.
        if (!MaApplication.isHadUpdateFunc())
        {
        	view1.setVisibility(View.GONE);
        }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the first back key event (repeat count 0) closes the screen with the slide-out
        // animation; repeats from a held key fall through to the final return.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
        {
        	finish();
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return false;
        }
        return false;
    }
    
    public final View.OnClickListener m_clickListener = new View.OnClickListener() 
    {    	
    	@Override
    	public void onClick(View arg0) 
    	{
    		switch (arg0.getId()) 
    		{
    		case R.id.btn_back:
    			finish();
            	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    			break;
    		case R.id.btn_update:
    			// A new UpdateManager is built per tap, bound to this activity as its context.
    			UpdateManager updateManager = new UpdateManager(MaAboutActivity.this);
    			updateManager.checkUpdate();
    			break;
    		case R.id.btn_share:
    			// Flag 0 sends the share to a chat session rather than the timeline.
    			sendWxUrl(0);
    			break;
    		}
    	}
	};
	
	public void sendWxUrl(int iFlag) 
	{
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.vendor.example/cn/smarthome.htm";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.app_name);
		msg.description = getString(R.string.update_description);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag, so each send
		// gets a distinct value.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 0 selects WXSceneSession; any other value, such as 1, selects WXSceneTimeline.
		if (0 == iFlag)
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} 
		else 
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		api.sendReq(req);
		// The API object is created and registered per call, then unregistered right after the
		// request is sent.
		api.unregisterApp();
	}
}
