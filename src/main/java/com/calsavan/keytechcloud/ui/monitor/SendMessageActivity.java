/*
 * Screen for writing and sending a text message, in a general or risk mode taken from the intent
 * extras. Startup fetches a child merchant id, then loads message templates for the mode ("1"
 * general, "2" risk). It merges them after the templates stored per user in CommonPref and lists
 * them, and tapping one copies its text into the editor. Sending uses the cached child merchant
 * id, or fetches it first, and hands a command request to CommandSendPresenter; a sent text that
 * equals a template is saved at the front of the stored list. Risk mode also offers a manual-deal
 * tag, and both it and a risk send post ApiResponse(2009) on RxBus before closing.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;
import com.calsavan.keytechcloud.entity.RiskAlarmDetailBundleData;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventMessageEntity;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMessageCommandEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.net.MessageRepository;
import com.calsavan.keytechcloud.ui.monitor.adapter.SendMessageContentAdapter;
import com.calsavan.keytechcloud.ui.monitor.alarm.CommandSendPresenter;
import com.calsavan.keytechcloud.ui.monitor.alarm.SendMessageContract;
import com.calsavan.keytechcloud.utils.SoftKeyboardUtil;
import com.calsavan.keytechcloud.utils.prefs.CommonPref;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SendMessageActivity extends KeytechBaseActivity<SendMessageContract.SendMessagePresenter>
    implements SendMessageContract.SendMessageView
{
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.et_message_content)
    EditText etMessageContent;
    @BindView(R.id.tv_message_content_counts)
    TextView tvMessageContentCounts;
    @BindView(R.id.tv_send_message_tag_manual_deal)
    TextView tvSendMessageTagManualDeal;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.tv_message_template)
    TextView tvMessageTemplate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rv_message_content)
    RecyclerView rvMessageContent;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.tv_send_message_tag_manual_deal_bg)
    View tvSendMessageTagManualDealBg;

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_GENERAL = "general_tp";
    public static final String TYPE_RISK = "risk_tp";


    /**
     * Overwritten in initData by the EXTRA_TYPE extra whenever the intent has extras. It selects
     * the template request code, the stored template list and whether success posts the 2009
     * event.
     */
    private String messageType = TYPE_GENERAL; // general_tp：通用消息 ；risk_tp：风险消息

    private SendMessageContentAdapter messageAdapter;

    /**
     * The counter shows "n/200" and turns red at exactly 200; lengths above this value leave the
     * counter as it was.
     */
    private final int maxLength = 200;
    private RiskAlarmDetailBundleData riskAlarmDetail;
    /**
     * Empty until a fetch succeeds; onViewClicked checks for empty to decide whether a send must
     * fetch the id first.
     */
    private String childMerchantId = "";

    @Override
    protected void initData()
    {
        super.initData();
        // sendMessageCommand later casts mPresenter back to CommandSendPresenter, so it must stay
        // this type.
        mPresenter = new CommandSendPresenter(this);
        // Stays disabled until the text watcher sees non-empty text, such as after a template tap.
        btnSendMessage.setEnabled(false);
        initActionBar();

        /**
         * 获取传递过来的值，判断打开的是什么界面
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            messageType = bundle.getString(EXTRA_TYPE);
            // Used by sendMessageCommand for the car and merchant ids and by the manual-deal tag
            // for the event id and time.
            riskAlarmDetail = (RiskAlarmDetailBundleData) bundle.get(EXTRA_DATA);
            if (TYPE_RISK.equals(messageType))
            {
                setVisible(tvSendMessageTagManualDeal, true);
                setVisible(tvSendMessageTagManualDealBg, true);
            }
            else
            {
                setViewGone(tvSendMessageTagManualDeal);
                setViewGone(tvSendMessageTagManualDealBg);
            }
        }
        // Starts the chain: id fetch, then template request, then list display.
        requestChildMerchant();

        addTextWatcher();
    }

    private void initActionBar()
    {
        actionbar.setTitleView(getString(R.string.send_message_title));
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(() -> goBack());
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }


    private void goBack()
    {
        finish();
    }

    /**
     * Caches the fetched id and requests templates for the current mode. A failure only shows a
     * toast and leaves the id empty, so the next send fetches it again.
     */
    private void requestChildMerchant()
    {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        ChildMerchantFetcher childMerchantFetcher = new ChildMerchantFetcher();
        childMerchantFetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback()
        {
            @Override
            public void onSuccess(String childMerchantId)
            {
                SendMessageActivity.this.childMerchantId = childMerchantId;

                LoginEntity userInfo = UserInfoPref.getUserInfo();
                String userToken = UserInfoPref.getUserToken();

                // A messageType that is neither constant requests no templates, so the list stays
                // empty and messageAdapter stays null.
                if (messageType.equals(TYPE_GENERAL))
                {
                    requestTemplates(userInfo.getMi(), childMerchantId, userInfo.getUserName(), "1", userToken);
                }
                else if (messageType.equals(TYPE_RISK))
                {
                    requestTemplates(userInfo.getMi(), childMerchantId, userInfo.getUserName(), "2", userToken);
                }
            }

            @Override
            public void onFailure(String message)
            {
                showToast(message);
            }

            @Override
            public void onError(String error)
            {
                showToast(error);
            }
        });

        childMerchantFetcher.fetchChildMerchantIds(userInfo.getMi(), UserInfoPref.getUserToken());
    }

    /**
     * An empty result only logs, so no adapter is created and sends skip the template-remembering
     * step.
     */
    private void requestTemplates(String merchantId, String childMerchantId, String userName, String messageType, String userToken)
    {
        MessageRepository messageRepository = new MessageRepository();
        messageRepository.setTemplateCallback(new MessageRepository.TemplateCallback()
        {
            @Override
            public void onTemplatesLoaded(List<MessageTemplateEntity.DataBean> templates)
            {
                showTemplates(templates);
            }

            @Override
            public void onFailure(String message)
            {
                showToast(message);
            }

            @Override
            public void onEmpty()
            {
                Logger.d("noMessageTemplateInfo()");
            }

            @Override
            public void onError(String error)
            {
                showToast(error);
            }
        });
        messageRepository.addMessageTemplate(merchantId, childMerchantId, userName, messageType, userToken);
    }

    @Override
    protected int getViewLayout()
    {
        return R.layout.activity_send_message;
    }

    @Override
    protected void initView()
    {
        super.initView();

    }

    /**
     * The list is merged in place before the adapter gets it, so the click handler's indices into
     * templates match adapter positions.
     */
    private void showTemplates(List<MessageTemplateEntity.DataBean> templates)
    {
        mergeTemplates(templates);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMessageContent.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        messageAdapter = new SendMessageContentAdapter(templates);
        rvMessageContent.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener((adapter, view, position) -> onTemplateClicked(templates, adapter, view, position));
    }

    /**
     * setText fires the text watcher, which enables the send button and updates the counter.
     * notifyDataSetChanged redraws the cleared and new selection marks.
     */
    private void onTemplateClicked(List<MessageTemplateEntity.DataBean> templates, BaseQuickAdapter adapter, View view, int position)
    {
        for (MessageTemplateEntity.DataBean template : templates)
        {
            template.setSelected(false);
        }

        templates.get(position).setSelected(true);
        String message = templates.get(position).getTemplate_message();
        etMessageContent.setText(message);
        etMessageContent.setSelection(message.length());
        etMessageContent.requestFocus();

        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Stored templates come first, and server templates whose id is not already stored are
     * appended. Example: stored [B, A] and server [A, C] give [B, A, C], keeping the stored copy
     * of A. Stored entries stay even if the server no longer returns them.
     */
    private void mergeTemplates(List<MessageTemplateEntity.DataBean> templates)
    {
        List<MessageTemplateEntity.DataBean> oldMessageTemplateEntityList = new ArrayList<>();
        if (messageType.equals(TYPE_GENERAL))
        {
            oldMessageTemplateEntityList = CommonPref.getGeneralMessageTemplate(
                    UserInfoPref.getUserInfo().getUserName());
        }
        else if (messageType.equals(TYPE_RISK))
        {
            oldMessageTemplateEntityList = CommonPref.getRiskMessageTemplate(
                    UserInfoPref.getUserInfo().getUserName());
        }

        for (int i = 0; i < templates.size(); i++)
        {
            String id = templates.get(i).getId();
            boolean isContanis = false;
            for (int j = 0; j < oldMessageTemplateEntityList.size(); j++)
            {
                String oldId = oldMessageTemplateEntityList.get(j).getId();
                if (oldId.equals(id))
                {
                    isContanis = true;
                    break;
                }
            }

            if (!isContanis)
            {
                oldMessageTemplateEntityList.add(templates.get(i));
            }
        }

        // Refilling rather than reassigning keeps the caller's list reference valid, since
        // showTemplates passes that same list to the adapter.
        templates.clear();
        templates.addAll(oldMessageTemplateEntityList);
    }


    private void addTextWatcher()
    {
        etMessageContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clearing the field, including after a successful send, disables sending and
                // resets the counter to "0/200".
                if (TextUtils.isEmpty(s))
                {
                    btnSendMessage.setEnabled(false);
                    tvMessageContentCounts.setText(0 + "/" + maxLength);
                    tvMessageContentCounts.setTextColor(getResources().getColor(R.color.black_88));
                }
                else
                {
                    btnSendMessage.setEnabled(true);
                    int counts = s.toString().length();
                    // Example: 150 characters show "150/200" in the default color, and 200 show
                    // "200/200" in red.
                    if (counts <= maxLength)
                    {
                        tvMessageContentCounts.setText(counts + "/" + maxLength);
                        if (counts < maxLength)
                        {
                            tvMessageContentCounts.setTextColor(getResources().getColor(R.color.black_88));

                        }
                        else
                        {
                            tvMessageContentCounts.setTextColor(getResources().getColor(R.color.red_ea5f));
                        }
                    }
                }
            }
        });

    }

    /**
     * The 2009 event is posted only in risk mode, then the screen closes.
     */
    @Override
    public void showSendSuccess()
    {
        setViewGone(pb_loading);
        etMessageContent.setText("");
        showToast(getString(R.string.send_message_send_success));
        if (TYPE_RISK.equals(messageType))
        {
            RxBus.getInstance().post(new ApiResponse(2009));
        }
        finish();
    }

    @Override
    public void showError(String error)
    {
        setViewGone(pb_loading);
        showToast(error);
    }

    @Override
    public void showNetworkError(String errorMsg)
    {
        setViewGone(pb_loading);
        showToast(errorMsg);
    }

    @Override
    public void resetForm()
    {

    }


    /**
     * Both ids reach this method through the debouncing listeners set up in the view binding.
     */
    @OnClick({R.id.btn_send_message, R.id.tv_send_message_tag_manual_deal})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_send_message:
                hideKeyboard();
                // The progress bar is hidden again by showSendSuccess, showError, showNetworkError
                // or a failed id fetch.
                setVisible(pb_loading, true);
                String message = etMessageContent.getText().toString().trim();

                // With a cached id the send goes straight out; otherwise sendWithChildMerchant
                // fetches the id and then sends.
                if (!TextUtils.isEmpty(childMerchantId))
                {
                    sendMessageCommand(message);
                }
                else
                {
                    sendWithChildMerchant(message);
                }

                // The send has already been requested at this point, so the template is remembered
                // whatever the send's outcome.
                if (null == messageAdapter)
                {
                    return;
                }

                // Only the first template whose text equals the trimmed message is saved.
                for (MessageTemplateEntity.DataBean dataBean : messageAdapter.getData())
                {
                    if (message.equals(dataBean.getTemplate_message()))
                    {
                        String userName = UserInfoPref.getUserInfo().getUserName();
                        List<MessageTemplateEntity.DataBean> messageTemplate = new ArrayList<>();
                        if (messageType.equals(TYPE_GENERAL))
                        {
                            messageTemplate = CommonPref.getGeneralMessageTemplate(
                                    UserInfoPref.getUserInfo().getUserName());
                        }
                        else if (messageType.equals(TYPE_RISK))
                        {
                            messageTemplate = CommonPref.getRiskMessageTemplate(
                                    UserInfoPref.getUserInfo().getUserName());
                        }

                        // Cleared before saving so a restored template does not show as selected.
                        dataBean.setSelected(false);
                        // Insert at index 0 and then pass through a LinkedHashSet, which keeps the
                        // first occurrence. If the entity's equals matches the older copy, stored
                        // [A, B] with B sent becomes [B, A, B] and then [B, A].
                        messageTemplate.add(0, dataBean);

                        Set<MessageTemplateEntity.DataBean> tmpSet = new LinkedHashSet<>(
                                messageTemplate.size());
                        tmpSet.addAll(messageTemplate);
                        messageTemplate.clear();
                        messageTemplate.addAll(tmpSet);

                        if (messageType.equals(TYPE_GENERAL))
                        {
                            CommonPref.setGeneralMessageTemplate(userName, messageTemplate);
                        }
                        else if (messageType.equals(TYPE_RISK))
                        {
                            CommonPref.setRiskMessageTemplate(userName, messageTemplate);
                        }
                        break;
                    }
                }

                break;
            // Marks the risk event as manually handled: deal mode "1" with no message text.
            case R.id.tv_send_message_tag_manual_deal:
                //标记已人工处理
                if (riskAlarmDetail == null)
                {
                    return;
                }
                dealRiskEvent(riskAlarmDetail.getEtid(), riskAlarmDetail.getEventTime(), "1", "");
                break;
        }
    }

    /**
     * The request carries an empty cid, the logged-in user as deal person, and the session token.
     * Success shows a toast, posts 2009 and closes; failure only shows a toast.
     */
    private void dealRiskEvent(String etid, String time, String dealMode, String messageContent)
    {

        RequestDealRiskEventMessageEntity entity = new RequestDealRiskEventMessageEntity();
        entity.setEtid(etid);
        entity.setDeal_mode(dealMode);
        entity.setCid("");
        entity.setTts_message(messageContent);
        entity.setDeal_person(UserInfoPref.getUserInfo().getUserName());
        entity.setTime(time);
        entity.setDtoken(UserInfoPref.getUserToken());

        MessageRepository messageRepository = new MessageRepository();
        messageRepository.setDealCallback(new MessageRepository.DealMessageCallback()
        {
            @Override
            public void onSuccess()
            {
                Logger.d("onDealSuccess(),");
                showToast(getString(R.string.send_message_has_tag));
                RxBus.getInstance().post(new ApiResponse(2009));
                finish();
            }

            @Override
            public void onFailure(String message)
            {
                showToast(message);
            }
        });
        messageRepository.dealRiskEventMessage(entity);
    }

    /**
     * Fallback for a send made before the id was cached: it fetches the id, stores it for later
     * sends, then sends. Failures hide the progress bar and toast.
     */
    private void sendWithChildMerchant(String realMessage)
    {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        ChildMerchantFetcher childMerchantFetcher = new ChildMerchantFetcher();
        childMerchantFetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childMerchantId)
            {
                SendMessageActivity.this.childMerchantId = childMerchantId;
                sendMessageCommand(realMessage);
            }

            @Override
            public void onFailure(String message)
            {
                setViewGone(pb_loading);
                showToast(message);
            }

            @Override
            public void onError(String error)
            {
                setViewGone(pb_loading);
                showToast(error);
            }
        });

        childMerchantFetcher.fetchChildMerchantIds(userInfo.getMi(), UserInfoPref.getUserToken());
    }

    /**
     * Expects riskAlarmDetail to have been set from the intent, since it supplies the car id and
     * the per-car merchant id.
     */
    private void sendMessageCommand(String realMessage)
    {
        RequestSendMessageCommandEntity requestSendMessageCommandEntity =
                new RequestSendMessageCommandEntity();

        //sendCommand
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        String userToken = UserInfoPref.getUserToken();

        RequestMerchantDataEntity dataEntity = new RequestMerchantDataEntity();
        dataEntity.setCar_id(riskAlarmDetail.getCar_id());
        dataEntity.setFilter_flag(0);
        // The merchant id inside the data comes from the alarm, whereas the request's top-level
        // child_merchant_id below comes from the fetch.
        dataEntity.setChild_merchant_id(riskAlarmDetail.getMerchantid());
        String data = new Gson().toJson(dataEntity);

        requestSendMessageCommandEntity.setMerchant_id(userInfo.getMi());
        requestSendMessageCommandEntity.setChild_merchant_id(childMerchantId);
        requestSendMessageCommandEntity.setUsername(userInfo.getUserName());
        // Wraps the single Gson object in brackets so the data field is a one-element JSON array.
        requestSendMessageCommandEntity.setData("[" + data + "]");
        // Fixed codes for this send: command type "2" and view type "1".
        requestSendMessageCommandEntity.setCommand_type("2");
        requestSendMessageCommandEntity.setSend_message(realMessage);
        requestSendMessageCommandEntity.setView_type("1");
        requestSendMessageCommandEntity.setDtoken(userToken);

        ((CommandSendPresenter) mPresenter).sendMessageCommand(requestSendMessageCommandEntity);
    }

    /**
     * SoftKeyboardUtil takes a list of views, so the editor is wrapped in one.
     */
    private void hideKeyboard()
    {
        ArrayList<View> list = new ArrayList<>();
        list.add(etMessageContent);
        SoftKeyboardUtil.hideSoftKeyboard(mContext, list);
    }
}
