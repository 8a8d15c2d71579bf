/*
 * Checks UMModifypassWordModel.modifyPwd under Robolectric against the SDK's account store and the
 * saved login. Each test starts from a cleared SPUtils store, a logged-in user whose info JSON
 * holds a weChatKey, and an SDK account set to the old password. Results are logged as strings in
 * calls, so one assertion checks both which callback fired and how often. The tests cover success,
 * a wrong old password, a missing weChatKey, an unknown account and no login at all.
 */
package com.brirevio.modifypwd.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UMModifypassWordModelTest {
    /**
     * Stored as the user's weChatKey and reused in the success test to decrypt the copy the model
     * sends.
     */
    private static final String KEY = "0123456789abcdef";
    private final List<String> calls = new ArrayList<>();
    private final NetCallback<BaseBean> callback = new NetCallback<BaseBean>() {
        @Override
        public void onSuccessed(BaseBean bean) {
            calls.add("ret=" + bean.getRet());
        }

        @Override
        public void onFailed(String msg) {
            calls.add("failed");
        }
    };

    @Before
    public void login() {
        SPUtils.getInstance().clear();
        // logIn writes the user info JSON under LoginUtils.KEY_USER_INFO, which is where the model
        // reads the login id and weChatKey.
        logIn("alice", KEY);
        TDDataSDK.getInstance().setAccount("alice", "old-pass");
    }

    private void logIn(String loginId, String weChatKey) {
        SPUtils.getInstance().put(LoginUtils.KEY_USER_INFO, "{\"loginId\":\"" + loginId + "\",\"strId\":\"id-" + loginId
                + "\",\"weChatKey\":\"" + weChatKey + "\"}");
    }

    @Test
    public void changesThePasswordOfTheLoggedInUser() throws Exception {
        new UMModifypassWordModel().modifyPwd("old-pass", "new-pass", callback);
        assertEquals("[ret=0]", calls.toString());
        assertEquals("new-pass", TDDataSDK.getInstance().getPassword("alice"));
        // The copy handed to the SDK must be AES/ECB/PKCS5 encrypted with the weChatKey and
        // Base64-encoded without line wraps. Decrypting it back to the new password proves both.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = TDDataSDK.getInstance().getLastWltPassword();
        assertEquals("new-pass", new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    @Test
    public void wrongOldPasswordGivesANonZeroRet() {
        new UMModifypassWordModel().modifyPwd("guess", "new-pass", callback);
        // A refused change still arrives through onSuccessed, carrying ret 1, and the SDK keeps
        // the old password.
        assertEquals("[ret=1]", calls.toString());
        assertEquals("old-pass", TDDataSDK.getInstance().getPassword("alice"));
    }

    @Test
    public void userWithoutWeChatKeySendsNoCopy() {
        // With an empty weChatKey the change still succeeds, but no encrypted copy reaches the
        // SDK.
        logIn("alice", "");
        new UMModifypassWordModel().modifyPwd("old-pass", "new-pass", callback);
        assertEquals("[ret=0]", calls.toString());
        assertNull(TDDataSDK.getInstance().getLastWltPassword());
    }

    @Test
    public void unknownAccountFailsAndNoUserCallsNothing() {
        logIn("bob", KEY);
        new UMModifypassWordModel().modifyPwd("old-pass", "new-pass", callback);
        // An account the SDK does not know reports onFailed. After the login is removed the list
        // still holds that single entry, so no callback fires at all.
        assertEquals("[failed]", calls.toString());
        SPUtils.getInstance().remove(LoginUtils.KEY_USER_INFO);
        new UMModifypassWordModel().modifyPwd("old-pass", "new-pass", callback);
        assertEquals("[failed]", calls.toString());
    }
}
