/*
 * Checks the PPT data layer against the configured server in two steps. The first test logs in by
 * SMS with a phone number, loads the model list through PPTDataManager, and asks
 * PPTTemplateRepository for one page of templates in one category. The second checks that the
 * model list, once loaded, can be asked for again with a null listener. Both tests wait for their
 * asynchronous answers by polling for up to 10000 ms.
 */
package com.drariro.aizzppt.manager.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The data layer against the server stand-in through the setting: SMS login, the model list, a template page. */
@RunWith(RobolectricTestRunner.class)
public class PPTTemplateRepositoryTest {

    @Test
    public void smsLoginThenModelsAndTemplates() {
        // The server's root is kept to check below that model icon URLs point at it.
        String root = AppTestSupport.server().root();
        AppTestSupport.login("13800000018");
        assertEquals("13800000018", UserManager.getInstance().userPhone);

        // Single-element arrays let the callbacks store their result from inside a lambda, which
        // may only capture effectively final variables.
        Object[] models = new Object[1];
        PPTDataManager.getInstance().loadPptModels(list -> models[0] = list);
        AppTestSupport.waitUntil(() -> models[0] != null, 10000);
        PPTModelInfo first = ((List<PPTModelInfo>) models[0]).get(0);
        assertEquals("10002", first.code);
        // The icon is also the failure message, so a wrong URL shows up in the report.
        assertTrue(first.icon, first.icon.startsWith(root));

        // Page 1 of 5 templates from category "2". pageNo counts from 1 here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 5);
        params.put("classifyCode", "2");
        String[] answer = new String[1];
        PPTTemplateRepository.getInstance().getTemplates(params, new OnPPTListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed() {
                // "failed" is not JSON, so the fromJson below throws and the test fails with a
                // parse error instead of passing silently.
                answer[0] = "failed";
            }
        });
        AppTestSupport.waitUntil(() -> answer[0] != null, 10000);
        BaseNetListBean<ListPptTemplateItemBean> page = GsonUtils.buildGson().fromJson(answer[0],
            new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() { }.getType());
        // total counts the whole category (8) while the record list holds only this page (5), so
        // the paging can be seen working.
        assertEquals(8, page.getData().total);
        assertEquals(5, page.getData().getRecord().size());
        for (ListPptTemplateItemBean t : page.getData().getRecord()) {
            assertTrue(t.getFileName(), t.getFileName().startsWith("教育培训"));
        }
    }

    @Test
    public void theCachedModelListCanBeAskedForWithoutAListener() {
        AppTestSupport.server();
        Object[] models = new Object[1];
        PPTDataManager.getInstance().loadPptModels(list -> models[0] = list);
        AppTestSupport.waitUntil(() -> models[0] != null, 10000);
        // The test passes if this does not throw. With the list already cached, a null listener
        // must be skipped, not called.
        PPTDataManager.getInstance().loadPptModels(null);
    }
}
