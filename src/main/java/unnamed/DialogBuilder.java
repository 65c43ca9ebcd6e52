/*
 * Collects dialog text and button callbacks through chained setters, then inflates a custom layout
 * in create and wires it. Setters only store values and return the builder, so they may be called
 * in any order before create. create reads the fields at the moment it runs, and later setter
 * calls leave a dialog already made unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.wemm.tt.camera.R;

public class DialogBuilder {

    private Context context;
    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    /**
     * Package-private, so classes in this package, such as the click listeners built in create,
     * can read them from the builder.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private View contentView;

    public DialogBuilder(Context context) {
        this.context = context;
    }


    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call inflates a fresh layout and returns a new Dialog with the Dialog style.
     */
    public Dialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView)layout.findViewById(R.id.title)).setText(title);
        // A null label hides the button entirely. A label with no listener shows the button, but
        // this method attaches no click handler to it.
        if(positiveText != null){
            ((TextView)layout.findViewById(R.id.positiveButton)).setText(positiveText);
            if(positiveListener != null){
                ((TextView)layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this, dialog));
            }
        }else{
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if(negativeText != null){
            ((TextView)layout.findViewById(R.id.negativeButton)).setText(negativeText);
            if(negativeListener != null){
                ((TextView)layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(this, dialog));
            }
        }else{
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // The message takes precedence: custom content replaces the content area's children only
        // when no message was set.
        if (message != null) {
            ((TextView)layout.findViewById(R.id.message)).setText(message);
        } else if (contentView != null) {
            ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
