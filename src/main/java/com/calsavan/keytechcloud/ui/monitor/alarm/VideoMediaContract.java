/*
 * Defines both sides of the video media screen. VideoMediaView receives results and errors, and
 * VideoMediaModel, the interface the presenter implements, issues the requests. Every request
 * method returns a Disposable so the caller can cancel it. The three requests that take a position
 * get it back in each of their view callbacks, which lets the view update the row that started the
 * request.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.DownLoadVideoUrlListInfo;
import com.calsavan.keytechcloud.entity.VideoMediaControlResultInfo;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMediaListCmdEntity;
import com.calsavan.keytechcloud.entity.request.RequestSetVideoMeidaControlEntity;
import com.calsavan.keytechcloud.entity.request.RequestVideoMediaListEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class VideoMediaContract {
    public interface VideoMediaView extends BaseView {

        /**
         * Called when the server answers that no data exists; showEmptyList instead follows a
         * successful reply that carries no items.
         */
        void showDataEmpty(String msg);

        void showMediaListError(String msg);

        void showMediaList(List<VideoMediaListEntity.DataBean> beanList);

        void showEmptyList();

        void showRequestError(String error);

        void showDownloadUrls(List<DownLoadVideoUrlListInfo.DataBean> beanList);

        void showDownloadError(String msg);

        /**
         * Takes no arguments and is not called by the presenter shown here, so the view decides
         * when its list is emptied.
         */
        void clearList();

        /**
         * cid comes from the command response; position and playFlag echo the values the command
         * was sent with.
         */
        void onCommandSuccess(String cid, int position, String playFlag);

        void showCommandError(String msg, int position, String playFlag);

        void showPlayUrl(String url, int position);

        void showControlError(String msg, int position);

        void showEncryptUrlError(String msg, int position);

        void onControlResult(VideoMediaControlResultInfo info, int position);
    }

    public interface VideoMediaModel extends Presenter {
        Disposable requestMediaList(RequestVideoMediaListEntity request);

        Disposable requestDownloadUrls(String merchantId, String username, String dtoken, String carId);

        Disposable sendMediaListCommand(RequestSendMediaListCmdEntity listCmdEntity, int position);

        Disposable requestEncryptUrl(String fileName, String user, int position);

        /**
         * posotion is the list row the command belongs to and is passed back unchanged to
         * showControlError or onControlResult.
         */
        Disposable sendControlCommand(RequestSetVideoMeidaControlEntity entity, int posotion);
    }
}
