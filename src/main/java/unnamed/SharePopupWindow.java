/*
 * Shows a bottom sheet of share buttons for one image and starts WXEntryActivity for the chosen
 * target. The constructor inflates the layout, sizes the window and wires the buttons. showAt then
 * displays it at the bottom centre of the parent's window. The three share buttons go through
 * onClick, while cancel has its own listener holding this window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calrolin.sticker.wxapi.WXEntryActivity;

import mobi.wemm.tt.camera.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View contentView;
    private String imagePath;

    /**
     * Taking an Activity lets onClick call startActivity on it without adding a new-task flag.
     */
    public SharePopupWindow(Activity context,String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fragment_share, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 185 dp, converted to pixels for the current screen density.
        this.setHeight(BitmapUtil.dipToPx(this.context, 185.0));
        // A background drawable together with outside-touchable is what lets a tap outside the
        // window dismiss it on many platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        ((Button) contentView.findViewById(R.id.fragment_share_bottom_content_cancel)).setOnClickListener(new CancelClickListener(this));
        ((Button) contentView.findViewById(R.id.fragment_share_bottom_content_wechat)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.fragment_share_bottom_content_pengyouquan)).setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.fragment_share_bottom_content_weibo)).setOnClickListener(this);
    }

    public void showAt(final View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each target sends the same extras except the integer "share" value: 2 for wechat, 1 for
        // pengyouquan, 3 for weibo. Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.fragment_share_bottom_content_wechat: {
                Intent intent = new Intent(context, WXEntryActivity.class);
                intent.putExtra("share", 2);
                intent.putExtra("shareType", true);
                intent.putExtra("imagePath", imagePath);
                context.startActivity(intent);
                break;
            }
            case R.id.fragment_share_bottom_content_pengyouquan: {
                Intent intent = new Intent(context, WXEntryActivity.class);
                intent.putExtra("share", 1);
                intent.putExtra("shareType", true);
                intent.putExtra("imagePath", imagePath);
                context.startActivity(intent);
                break;
            }
            case R.id.fragment_share_bottom_content_weibo: {
                Intent intent = new Intent(context, WXEntryActivity.class);
                intent.putExtra("share", 3);
                intent.putExtra("shareType", true);
                intent.putExtra("imagePath", imagePath);
                context.startActivity(intent);
                break;
            }
        }
    }
}
