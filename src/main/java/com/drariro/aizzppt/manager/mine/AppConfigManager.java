/*
 * Holds the app's server-driven settings as a string-to-string map and turns each entry into a
 * typed value, with a built-in default when the key is missing or empty. getInstance hands out one
 * lazily built instance. On construction it reads the map cached in SPUtils and asks the server
 * only when that cache is empty. A Timer then re-requests the map each refresh period whenever
 * BaseApplication reports the config as expired. A successful request replaces the whole map,
 * passes the ad URL to the ad manager, finishes the optional ActivityFinisher and writes the map
 * back to the cache, so getters read whatever map is current at call time.
 */
package com.drariro.aizzppt.manager.mine;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.utils.InputValidator;
import com.mingyang.common.AppEventHub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigManager {

    private Context appContext;
    private static AppConfigManager instance = null;
    /**
     * Replaced as a whole by loadConfig and by each successful request, never merged, so a key
     * dropped by the server falls back to its getter's default.
     */
    HashMap<String, String> configMap;
    /**
     * Key under which saveConfig stores the map as JSON and loadConfig reads it back.
     */
    static final String CACHE_KEY = "graycontrol.data";
    private static int failureCount = 0;


    /**
     * 是否已经加载过默认的配置
     */
    private boolean isLoaded = false;

    public AppConfigManager(Context context){
        appContext = context;
        configMap = new HashMap<>();
        // Runs before getRefreshTime below, so a RefreshTime held in the cached map sets the
        // timer's delay and period.
        initConfig();
        Timer timer = new Timer();
        // The period is read once here; a later RefreshTime from the server does not reschedule
        // this timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Requests fresh config only when BaseApplication says it has expired; otherwise
                // it just records the config as requested.
                if(BaseApplication.getInstance().isConfigExpired()) {
                    requestConfig(null);
                }
                else{
                    BaseApplication.getInstance().setConfigRequested(true);
                }

            }

        }, getRefreshTime(), getRefreshTime());
    }

    private void saveConfig(final HashMap<String, String> map) {

        // Serialised with GsonUtils so that loadConfig can parse it back into the same map shape.
        SPUtils.put(CACHE_KEY, GsonUtils.beanToJson(map));
    }

    public static synchronized AppConfigManager getInstance() {
        // Lazily creates the instance with the application context on first use; the method lock
        // plus the inner class lock keep a second instance from being built.
        if (instance == null) {
            synchronized (AppConfigManager.class){
                if(instance==null)
                    instance = new AppConfigManager(BaseApplication.context);
            }

        }
        return instance;
    }

    /**
     * 从本地读取老的配置文件
     */
    private boolean loadConfig() {
        // An empty cached string skips parsing and reports false, which makes initConfig fall back
        // to a network request.
        String jsonstr = (String) SPUtils.get(CACHE_KEY, "");
        if (!StringUtil.isEmpty(jsonstr)) {

            Gson gson = GsonUtils.buildGson();
            // configMap is overwritten even when the result is empty, and Gson can yield null for
            // a literal "null" string.
            configMap = gson.fromJson(jsonstr, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // True only for a non-null, non-empty map; anything else lets initConfig request from
            // the network.
            if(configMap!=null && !configMap.isEmpty())
                return true;
        }
        return false;
    }

    /**
     * 获取下一个版本号
     * @return
     */
    public String getNextReleaseVersion(){
        String nextReleaseVersion = configMap.get("NextReleaseVersion");
        if(StringUtil.isEmpty(nextReleaseVersion))
            return "0";
        return nextReleaseVersion;
    }

    /**
     * 是否开启创建小程序
     * @return
     */
    public boolean isOpenCreateSmallApp(){
        String isOpenCreateSmall = configMap.get("isOpenCreateSmallApp");
        // Missing or empty counts as open; otherwise only "1" opens it, so "0" or "yes" return
        // false.
        if(StringUtil.isEmpty(isOpenCreateSmall)) {
            return true;
        }

        if(isOpenCreateSmall.equals("1")){
            return true;
        }
        return false;
    }

    public int getCreateType(){
        String createType = configMap.get("getCreateType");
        // Values must be plain integers; anything else throws NumberFormatException to the caller,
        // as in the other int getters here.
        if(StringUtil.isNotEmpty(createType))
            return Integer.parseInt(createType);
        return 1;
    }

    /**
     * 获取最新版本描述
     * @return
     */
    public String getNewVersionDesc(){
        String desc = configMap.get("newversiondesc");
        if(StringUtil.isEmpty(desc))
            desc="";
        return desc;
    }

    /**
     * 获取最新版本号
     * @return
     */
    public String getNewVersionCode(){
        String versionCode = configMap.get("newversioncode");
        if(StringUtil.isEmpty(versionCode))
            versionCode="0";
        return versionCode;
    }

    /**
     * 获取PPT的预览地址
     * @return
     */
    public String getPptPreviewUrl(){
        String previewUrl = configMap.get("pptPreview");
        // Appends fixed query parameters to the configured base, ending in "type=" so the caller
        // can append the type value.
        if(!StringUtil.isEmpty(previewUrl))
            return previewUrl + "?platform=android&appid=APP_ID&type=";
        return "https://ppt.vendor.example/?platform=android&appid=APP_ID&type=";

    }

    public String getAdDef(){
        String adDef = configMap.get("AdDef");
        if(StringUtil.isEmpty(adDef))
            adDef= AppSettings.cachedServer;
        return adDef;
    }

    /**
     * 是否显示微信支付入口
     * @return
     */
    public boolean isShowWechatPay(){
        String isShowWechatPay = configMap.get("isShowWechatPay");
        // Only the exact value "0" hides the entry; missing, empty or any other value shows it.
        if(StringUtil.isEmpty(isShowWechatPay)||!"0".equals(isShowWechatPay))
            return true;
        else
            return false;
    }

    public String getSensitivityText(){
        String sensitivityText = configMap.get("SensitivityText");
        // Used when the server sends no word list; entries are separated by "|".
        if(StringUtil.isEmpty(sensitivityText)) {
            sensitivityText = "电子烟|薄熙来";
        }
        return sensitivityText;
    }

    /**
     * 获取最新的产品版本
     * @return
     */
    public int getChargeVersion() {
        String chargeVersion = configMap.get("charge_version");
        if(StringUtil.isNotEmpty(chargeVersion))
            return Integer.parseInt(chargeVersion);
        return 0;
    }

    /**
     * 获取超级VIP的水印配置值
     * @return
     */
    public int getWaterMarkSVip() {
        String ss = configMap.get("WaterMarkSVip");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        // Applies only when the key is missing or empty.
        return 100;
    }

    /**
     * 获取PC端下载链接
     * @return
     */
    public String getPcLink() {
        String pcLink = configMap.get("pcLink");
        if (!StringUtil.isEmpty(pcLink)) {
            return pcLink;
        }
        return "";
    }

    /**
     * 获取AI创作次数
     * @return
     */
    public int getAiCreateNum() {
        String aicreate = configMap.get("AiCreateNum");
        if(StringUtil.isNotEmpty(aicreate)) {
            return Integer.parseInt(aicreate);
        }
        return 3;
    }


    /**
     * 获取启动页广告刷新间隔
     */
    public int getSplashAdRefreshTime() {

        // The configured value is in minutes; for example "1.5" gives 1.5*60*1000 = 90000 ms.
        String splashADRefreshTime = configMap.get("SplashADRefreshTime");
        if (StringUtil.isEmpty(splashADRefreshTime)) {
            // This default is already in milliseconds (10 s), not in minutes.
            return 10000;
        }

        // A fraction is allowed here because the value goes through Float.parseFloat; the product
        // is truncated to int.
        return (int) (Float.parseFloat(splashADRefreshTime)*60*1000);
    }

    public String getHelpUrl(){
        String helpUrl = configMap.get("help_zh_hans");
        if(StringUtil.isEmpty(helpUrl))
            helpUrl = "http://www.appsite.example/app/android/help/zh_hans/indexnew.html";
        return helpUrl;
    }

    public int getTextSampleVersion(){
        String textSampleVersion = configMap.get("TextSampleVersion");
        if(StringUtil.isNotEmpty(textSampleVersion))
            return Integer.parseInt(textSampleVersion);
        return 0;
    }

    /**
     * 获取是否显示导出是否带水印
     * @return
     */
    public boolean isShowWaterMark() {
        String isShowDefaultWaterMark = configMap.get("isShowWaterMark");
        // Missing or empty shows the watermark option; a present value shows it only when it is
        // "1".
        if (!StringUtil.isEmpty(isShowDefaultWaterMark)) {
            if (isShowDefaultWaterMark.equals("1"))
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * 获取是否去除水印标志，只有参数为1情况下才为真
     * @return
     */
    public boolean isDeWatermark() {
        String deWatermark = configMap.get("isDeWatermark");
        if (StringUtil.isEmpty(deWatermark)||!deWatermark.equals("1")) {
           return false;
        }
        return true;
    }

    public int getTakePictureFreeTime() {
        String val = configMap.get("takePictureFreeTime");
        if (StringUtil.isNotEmpty(val))
            return Integer.parseInt(val);
        // A missing key yields the largest int value rather than zero.
        return Integer.MAX_VALUE;
    }

    public int getRecordPrice(){
        String recordPrice = configMap.get("RecordPrice");
        if(StringUtil.isNotEmpty(recordPrice))
            return Integer.parseInt(recordPrice);
        return 10;
    }

    /**
     * 获取超级VIP可以上传的最大文字量
     * @return
     */

    public int getSvipMaxTextSize() {
        String ss = configMap.get("SvipMaxTextSize");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        return 10000;
    }

    /**
     * 获取下载素材/同步素材的次数
     * @return
     */
    public int getMaterialDownLimit() {
        String ss = configMap.get("materialDownLimit");
        if(StringUtil.isEmpty(ss)) {
            return 10;
        }
        int i = Integer.parseInt(ss);
        return i;
    }

    public void requestConfig(ActivityFinisher callback){
        // Fires the "1145" request; both callbacks below report back through the optional
        // callback, which may be null.
        NetRequestUtil.httpRequest(appContext, "1145", "", new BizCallBackListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    // The response is expected to be a flat JSON object whose fields become config
                    // entries.
                    JSONObject jsonObj = new JSONObject(response);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> it = jsonObj.keys(); it.hasNext() ;) {
                        String key = it.next();
                        String value;
                        // Android's JSONObject coerces numbers and booleans to their string form,
                        // so every entry is stored as text.
                        value = jsonObj.getString(key);
                        // status and descinfo belong to the response envelope and are kept out of
                        // the config map.
                        if(key.equals("status")||key.equals("descinfo"))
                            continue;
                        map.put(key,value);
                    }
                    // Assigned before the ad URL is read so that getAdUrl sees the new map.
                    configMap = map;
                    try {
                        // Any exception from the ad hub is only logged, so a broken ad setup does
                        // not stop the callback or the cache write.
                        AppEventHub.getAdHub().getAdManager().setAdUrl(getAdUrl());
                    } catch (Exception e) {
                        AppLogger.logError(e.getMessage());
                    }
                    if(callback!=null)
                        callback.finish();
                    saveConfig(map);
                } catch (JSONException e) {

                    // On malformed JSON the old map stays in place, but the callback still
                    // finishes so the caller is not left waiting.
                    if(callback!=null)
                        callback.finish();

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String errMsg) {
                // A failed request leaves the current map as it is and still finishes the
                // callback.
                if(callback!=null)
                    callback.finish();
                failureCount = 0;
            }


        });
    }

    /**
     * 获取文本检查得最小长度
     * @return
     */
    public int getTextCheckSize() {
        String ss = configMap.get("textCheckSize");
        if(StringUtil.isEmpty(ss)) {
            return 0;
        }
        // Missing or empty gives 0; a non-numeric value throws NumberFormatException.
        return Integer.parseInt(ss);
    }

    /**
     * 获取提取作文稿件的数量
     * @return
     */
    public int getExtractCopyNum() {
        String ss = configMap.get("ExtractCopyNum");
        if(StringUtil.isNotEmpty(ss)) {
            return Integer.parseInt(ss);
        }
        return 20;
    }

    /**
     * 重新加载配置项
     */
    public void refresh() {
        // Reloads the cached map first, so getters read the last saved values until the network
        // answer replaces them.
        loadConfig();
        requestConfig(null);
    }

    public List<String> getCustomerServiceList() {
        String customerService = configMap.get("customerService");
        if (!StringUtil.isEmpty(customerService)) {
            // Expects "flag:id1,id2"; for example "1:a,b" splits to ["1", "a,b"] and then to the
            // list [a, b].
            String[] serviceArray = customerService.split(":");
            if (serviceArray.length>1) {
                String[] serviceIds = serviceArray[1].split(",");
                // Arrays.asList returns a fixed-size list backed by the array, so callers cannot
                // add or remove items.
                return Arrays.asList(serviceIds);
            }
        }
        // Returns null, not an empty list, when the key is missing or has no ":" part.
        return null;

    }

    /**
     * 获取广告地址
     * @return
     */
    public String getAdUrl(){
        String adUrl = configMap.get("getAdUrl");
        // Also read by requestConfig right after each successful load to update the ad manager.
        if(!StringUtil.isEmpty(adUrl))
            return adUrl;
        return "https://ads.appsite.example/bizad/allad/andevent";
    }

    /**
     * 获取VIP的水印配置值
     * @return
     */

    public int getWaterMarkVip() {
        String ss = configMap.get("WaterMarkVip");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        return 50;
    }

    /**
     * 获取常用工具页面版本号
     * @return
     */
    public int getToolsPageVersion() {
        String version = configMap.get("toolsPageVersion");
        if(StringUtil.isEmpty(version)) {
            return 0;
        }
        return Integer.parseInt(version);
    }

    /**
     * 是否打开客服功能
     * @return
     */
    public boolean isCustomerServiceOn() {
        String customerService = configMap.get("customerService");
        AppLogger.log(customerService);
        if (!StringUtil.isEmpty(customerService)) {
            String[] serviceArray = customerService.split(":");
            AppLogger.log(GsonUtils.beanToJson(serviceArray));
            // Only the flag before the first ":" decides; "1:a,b" is on, while "0:a,b" or "1" with
            // no ids follow the flag alone.
            if ("1".equals(serviceArray[0])) {
                return true;
            }

        }
        return false;
    }

    /**
     * 获取字幕文字同步
     */
    public int getSyncTextSize() {
        String syncTextSize = configMap.get("SyncTextSize");
        if (StringUtil.isNotEmpty(syncTextSize)) {
            return Integer.parseInt(syncTextSize);
        }
        return 5000;
    }

    public String getContactNumber(){
        String contactNumber = configMap.get("ContactNumber");
        if (StringUtil.isEmpty(contactNumber)) {
            contactNumber = "000-00000000";
        }
        return contactNumber;
    }

    /**
     * 获取版本更新地址
     */
    public String getNewVersionUrl() {
        String newversionurl = null;
        try {
            // Builds a per-channel key from the application's meta-data, for example channel "abc"
            // gives "abc_newversionurl".
            String channelKey = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL") +"_newversionurl";
            String channelUrl = configMap.get(channelKey);
            // A channel-specific URL wins over the generic newversionurl entry.
            if (StringUtil.isNotEmpty(channelUrl)) {
                return channelUrl;
            }
            newversionurl = configMap.get("newversionurl");
            if (StringUtil.isEmpty(newversionurl)) {
                newversionurl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return newversionurl;
    }


    /**
     * 配置刷新时间
     */
    public int getRefreshTime() {
        // Guards against loadConfig having left configMap null, because this method also runs from
        // the constructor.
        if(configMap == null)
            return 60000;
        String refreshTime = configMap.get("RefreshTime");
        if (StringUtil.isEmpty(refreshTime)) {
            return 60000;
        }
        // Non-numeric text keeps the default instead of throwing from parseFloat.
        if(!InputValidator.isNumeric(refreshTime))
            return 60000;
        // Value is in minutes and may be fractional: "2" gives 120000 ms, "0.5" gives 30000 ms. The
        // timer takes no period under 1 ms, so such a value keeps the default.
        int refreshMillis = (int) (Float.parseFloat(refreshTime)*60*1000);
        return refreshMillis > 0 ? refreshMillis : 60000;
    }


    /**
     * 获取可以上传的最大文字量
     * @return
     */

    public int getMaxTextSize() {
        String ss = configMap.get("MaxTextSize");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        return 5000;
    }

    /**
     * 获取最大可以能建的AI数量
     * @return
     */

    public int getBanNum() {
        String ss = configMap.get("BanNum");
        if(StringUtil.isNotEmpty(ss)) {
            return Integer.parseInt(ss);
        }
        return 1;
    }

    public boolean isShowYearEnd() {
        String isShowYearEnd = configMap.get("isShowYearEnd");
        if (!StringUtil.isEmpty(isShowYearEnd)) {
            // Only "0" hides it; "1", any other value or a missing key all show it.
            if (isShowYearEnd.equals("0")) {
                return false;
            }
            else if (isShowYearEnd.equals("1")) {
                return true;
            }
        }

        return true;
    }

    /**
     * 获取试用次数
     */
    public int getTrialTimes() {
        String trialTimes = configMap.get("trialTimes");
        if (StringUtil.isEmpty(trialTimes)) {
            return 3;
        }
        return Integer.parseInt(trialTimes);
    }

    /**
     * 获取PPT的url
     * @return
     */
    public String getPptBaseUrl(){
        String baseUrl = configMap.get("getPPTBaseUrl");
        if(!StringUtil.isEmpty(baseUrl))
            return baseUrl;
        return "https://storage.example/images/ppttemp/";
    }

    public long getDocumentSummaryFileSize(){
        String documentSummaryFileSize = configMap.get("DocumentSummaryFileSize");
        if (StringUtil.isNotEmpty(documentSummaryFileSize)) {
            // The configured value is in KiB; for example "2048" gives 2048*1024 = 2097152 bytes.
            return Long.parseLong(documentSummaryFileSize) * 1024;
        }
        // Default is 5*1024*1024 = 5242880 bytes.
        return 5 * 1024 * 1024;
    }

    /**
     * 获得服务器上次设置的时间
     */
    public String getTimestamp() {
        String timestamp = configMap.get("timestamp");
        if (StringUtil.isEmpty(timestamp)) {
            return "0";
        }
        return timestamp;
    }

    /**
     * 获取权益照片地址
     */
    public String getEquityPicUrl() {
        String url = configMap.get("equityPicUrl");
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        return url;
    }

    public int getAnchorDetailVersion(){
        String anchorDetailVersion = configMap.get("AnchorDetailVersion");
        if (StringUtil.isNotEmpty(anchorDetailVersion)) {
            return Integer.parseInt(anchorDetailVersion);
        }
        return 0;
    }

    /**
     * 获取格式化文件大小上限
     * @return
     */
    public long getFormatFileSize(){
        String formatFileSize = configMap.get("FormatFileSize");
        if (StringUtil.isNotEmpty(formatFileSize)) {
            // As above, the value is in KiB and is scaled to bytes by multiplying by 1024.
            return Long.parseLong(formatFileSize) * 1024;
        }
        // Default is 100*1024*1024 = 104857600 bytes.
        return 100 * 1024 * 1024;
    }

    /**
     * 获取Markdown支持
     * @return
     */
    public boolean isMarkdown() {
        String markdown = configMap.get("isMarkdown");
        // Missing or empty enables it; a present value enables it only when it is "1".
        if (!StringUtil.isEmpty(markdown)) {
            if(markdown.equals("1"))
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * 获取优惠券过期时间
     * @return
     */
    public int getCoupouTime() {
        String coupouTime =  configMap.get("getCoupouTime");
        if(StringUtil.isEmpty(coupouTime))
            return 60*60*2;
        return Integer.parseInt(coupouTime);
    }


    /**
     * 获取在线素材的初始个数
     * @return
     */

    public int getOnlineMusicCount() {
        String ss = configMap.get("OnlineMusicCount");
        if(StringUtil.isNotEmpty(ss)) {
            return Integer.parseInt(ss);
        }
        return 0;
    }

    /**
     * 获取VIP可以上传的最大文字量
     * @return
     */

    public int getVipMaxTextSize() {
        String ss = configMap.get("VipMaxTextSize");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        return 5000;
    }

    /**
     * 获取是否显示AI对话，只有等于1的时候才显示
     * @return
     */
    public boolean isShowAiChat() {
        String showAiChat = configMap.get("isShowAIChat");
        if (!StringUtil.isEmpty(showAiChat)){
            if (showAiChat.equals("1")) {
                return true;
            }
            else
                return false;
        }
        return false;
    }

    /**
     * 获取超级VIP文字转换剩余可转换数量
     */
    public int getSvipTextLimit() {
        String videoUrl = configMap.get("SVIPTextLimit");
        if (!StringUtil.isEmpty(videoUrl)){
            // Missing or empty gives 100; a present value must parse as an int.
            return Integer.parseInt(videoUrl);
        }
        return 100;
    }

    /**
     * 获取模板可以下载的次数
     * @return
     */
    public int getTemplateDownCount() {
        String ss = configMap.get("templatedownCount");
        if(StringUtil.isEmpty(ss))
            return 5;
        int i = Integer.parseInt(ss);
        return i;
    }

    /**
     * 获取没有登录用户的可以上传的最大文字量
     * @return
     */

    public int getUnLoginMaxTextSize() {
        String ss = configMap.get("UnLoginMaxTextSize");
        if(StringUtil.isNotEmpty(ss)) {
            int i = Integer.parseInt(ss);
            return i;
        }
        return 500;
    }

    /**
     * 获取音频转文字的最大时长（毫秒）
     * @return
     */
    public long getMaxAudioToTextDuration() {
        String ss = configMap.get("MaxAudioToTextDuration");
        if(StringUtil.isNotEmpty(ss)) {
            // Parsed as int and widened to long, so the value must fit in int range; the default
            // is 15*60*1000 = 900000 ms.
            return Integer.parseInt(ss);
        }
        return 15 * 60 * 1000;
    }

    public String getTtsSmallId(){
        String ttsSmallId = configMap.get("getTtsSmallId");
        if(!StringUtil.isEmpty(ttsSmallId))
            return ttsSmallId;
        return "YOUR_MINI_PROGRAM_ID";
    }

    /**
     * 初始化默认配置，如果有本地缓存，则加载本地缓存，否则
     * 请求网络
     */
    public void initConfig() {

        // Requests from the network only when the cache is empty or unusable; a cached map is used
        // as is until the timer or refresh runs.
        if(!loadConfig())
            requestConfig(null);
    }

    /**
     * 是否使用优先券
     * @return
     */
    public boolean isUpUseCoupon() {
        String isUseCoupon = configMap.get("isUpUseCoupon");
        // Only "1" turns it on; missing, empty or any other value leaves it off.
        if (!StringUtil.isEmpty(isUseCoupon)) {
            if(isUseCoupon.equals("1"))
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Callback that requestConfig calls through finish once a request succeeds, fails or returns
     * unparsable data.
     */
    public static interface ActivityFinisher{
        void finish();
        /**
         * Has a no-op default, so implementers need only provide finish.
         */
        default void onError(){}
    }


}
