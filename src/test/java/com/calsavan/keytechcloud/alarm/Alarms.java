package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/** Rows and pages of the alarm screens, and the alarms as the stand-in now holds them. */
final class Alarms {
    private Alarms() {
    }

    /** The row of the alarm with this id (a risk alarm's message id or a drive alarm's id), scrolled into view. */
    static View row(RecyclerView list, String id) {
        List<SectionEntity<?>> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            Object alarm = rows.get(i).t;
            if (alarm instanceof RiskEventInfo.DataBean && id.equals(((RiskEventInfo.DataBean) alarm).getMessage_id())
                    || alarm instanceof PlatformAlarmListInfo.DataBean.ListBean
                    && id.equals(((PlatformAlarmListInfo.DataBean.ListBean) alarm).getBmessageId())) position = i;
        }
        int row = position;
        list.scrollToPosition(row);
        AppRule.await(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The content of the popup that shows. */
    static View popup() {
        PopupWindow popup = AppRule.popup();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A risk alarm as the stand-in now holds it (message_status, ack, ...). */
    static JsonObject riskAlarm(AppRule app, String messageId) throws IOException {
        JsonObject reply = new Gson().fromJson(app.call("/app_reportform_push_message_info",
                "message_id=" + messageId + "&dtoken=" + UserInfoPref.getUserToken()), JsonObject.class);
        return reply.getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The read state of a drive alarm as the stand-in now holds it (2, deleted, when it has left the list). */
    static int driveAlarmStatus(AppRule app, String id) throws IOException {
        JsonObject reply = new Gson().fromJson(app.call("/gateway/plateAlarm/reportform_push_event_list",
                "{\"page_item_count\":50,\"page_num\":1}"), JsonObject.class);
        for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("bmessageId").getAsString().equals(id)) return e.getAsJsonObject().get("status").getAsInt();
        }
        return 2;
    }

    /** A drive alarm's detail as the stand-in now holds it. */
    static JsonObject driveAlarm(AppRule app, String id) throws IOException {
        return new Gson().fromJson(app.call("/gateway/plateAlarm/reportform_push_message_detail?messageId=" + id, null),
                JsonObject.class).getAsJsonObject("data").getAsJsonObject("data");
    }
}
