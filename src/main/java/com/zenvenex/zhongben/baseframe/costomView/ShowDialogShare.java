/*
 * Shows a share sheet as an AlertDialog anchored to the bottom of the screen, with two tappable
 * rows that call back the caller's listener with the open dialog. A single lazily created instance
 * holds no state, so every call builds a fresh dialog.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;

public class ShowDialogShare {
    private static ShowDialogShare instance;
    public static ShowDialogShare getInstance(){
        if(instance==null){
            instance = new ShowDialogShare();
        }
        return instance;
    }

    /**
     * The listener must not be null, as both row clicks call it directly; neither row closes the
     * sheet, so the listener gets the dialog to dismiss it.
     */
    public void ShowDialog(Context context,final IOnShareClickListener onShareClickListener){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout,null);
        dialog.setView(dialogView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.draw_dialog);
        // Gravity is set before show(), so the window opens at the bottom of the screen with the
        // draw_dialog animation style.
        window.setGravity(Gravity.BOTTOM);

        LinearLayout share_friend_ll = (LinearLayout)dialogView.findViewById(R.id.share_friend_ll);
        LinearLayout share_circle_ll = (LinearLayout)dialogView.findViewById(R.id.share_circle_ll);

        share_friend_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.onShareToFriend(dialog);
            }
        });
        share_circle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.onShareToCircleOfFriend(dialog);
            }
        });
        dialog.show();
    }


    public interface IOnShareClickListener{
        void onShareToFriend(AlertDialog dialog);
        void onShareToCircleOfFriend(AlertDialog dialog);
    }

}
