/*
 * Sends a login request through ApiClient and turns the response's ret code into a view callback:
 * 0 is success, 1 to 3 are rejections with fixed messages, and a thrown error goes to
 * showErrorMessage. The only state these callbacks share is the view held by BasePresenter. The
 * request is subscribed inside login itself.
 */
package com.calsavan.keytechcloud.ui.other.main;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void login(String deviceUniqueId, String mno, String manufacturer,
                      String all_plate, String grant_type, String clientid,
                      String secret, String username, String pwd, String device_origin) {
        // the second argument is not sent, it is only handed back on success
        ApiClient.createOkHttpClient()
                .login(deviceUniqueId,manufacturer,all_plate,grant_type,
                        clientid,secret,username,pwd,device_origin )
                .subscribe(new BaseConsumer<LoginEntity>() {

                    @Override
                    public void handleData(LoginEntity loginEntity) {
                        // Only 0 to 3 have a case. For example, ret 2 shows the
                        // wrong-username-or-password message, while ret 4 or -1 matches nothing
                        // and the view gets no callback.
                        switch (loginEntity.getRet()){
                            case 0:
                                // Hands back deviceUniqueId and mno exactly as login received
                                // them, alongside the parsed entity.
                                view.showLoginSuccess(loginEntity,deviceUniqueId,mno);
                                break;
                            case 1:
                                view.showLoginError("参数错误");
                                break;
                            case 2:
                                view.showLoginError("用户名或密码错误");
                                break;
                            case 3:
                                view.showLoginError("密码错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Forwards only the throwable's message text, and skips the call when no
                        // view is attached.
                        if (view != null) {
                            view.showErrorMessage(throwable.getMessage());
                        }
                    }
                });
    }
}
