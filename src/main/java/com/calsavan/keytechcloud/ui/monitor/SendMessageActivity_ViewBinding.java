/*
 * Binds SendMessageActivity's view fields from the layout by id, where a missing view or a wrong
 * type fails in Butter Knife's required-view lookup. Clicks on the send button and the manual-deal
 * tag go to onViewClicked through debouncing listeners. unbind reverses this by nulling every
 * bound field and detaching both listeners, and calling it twice throws.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

public class SendMessageActivity_ViewBinding implements Unbinder
{
    private SendMessageActivity target;

    /**
     * Views holding click listeners are kept here so unbind can detach them after the activity
     * fields are nulled.
     */
    private View viewTagManualDeal;
    private View viewSendMessage;

    @UiThread
    public SendMessageActivity_ViewBinding(SendMessageActivity target)
    {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendMessageActivity_ViewBinding(SendMessageActivity target, View source)
    {
        this.target = target;

        View view;
        target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
        target.etMessageContent = Utils.findRequiredViewAsType(source, R.id.et_message_content, "field 'etMessageContent'", EditText.class);
        target.tvMessageContentCounts = Utils.findRequiredViewAsType(source, R.id.tv_message_content_counts, "field 'tvMessageContentCounts'", TextView.class);
        // Found untyped first because the same view is needed both for the typed field and for
        // setting the listener.
        view = Utils.findRequiredView(source, R.id.tv_send_message_tag_manual_deal, "field 'tvSendMessageTagManualDeal' and method 'onViewClicked'");
        target.tvSendMessageTagManualDeal = Utils.castView(view, R.id.tv_send_message_tag_manual_deal, "field 'tvSendMessageTagManualDeal'", TextView.class);
        viewTagManualDeal = view;
        // The debouncing listener drops a click that arrives while the previous one is still being
        // handled, which keeps a double tap from sending twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        // Bound as a plain View because only its visibility is changed.
        target.tvSendMessageTagManualDealBg = Utils.findRequiredView(source, R.id.tv_send_message_tag_manual_deal_bg, "field 'tvSendMessageTagManualDealBg'");
        view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'onViewClicked'");
        target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
        viewSendMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        target.tvMessageTemplate = Utils.findRequiredViewAsType(source, R.id.tv_message_template, "field 'tvMessageTemplate'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.rvMessageContent = Utils.findRequiredViewAsType(source, R.id.rv_message_content, "field 'rvMessageContent'", RecyclerView.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SendMessageActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any later unbind hits the exception above.
        this.target = null;

        target.actionbar = null;
        target.etMessageContent = null;
        target.tvMessageContentCounts = null;
        target.tvSendMessageTagManualDeal = null;
        target.tvSendMessageTagManualDealBg = null;
        target.btnSendMessage = null;
        target.tvMessageTemplate = null;
        target.line = null;
        target.rvMessageContent = null;
        target.pb_loading = null;

        // Detaching the listeners stops the views from calling into the activity after unbinding.
        viewTagManualDeal.setOnClickListener(null);
        viewTagManualDeal = null;
        viewSendMessage.setOnClickListener(null);
        viewSendMessage = null;
    }
}
