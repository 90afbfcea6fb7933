/*
 * Turns numeric stream-quality codes and error codes into display text, using two static lookup
 * tables filled once when the class initializes. A quality name comes straight from one table by
 * code, except for quality code 99, whose name is taken from the stream type string of a
 * SdkVideoInfo. Error text comes from a second table keyed by code, and that table can also be
 * handed out whole. Every lookup returns null when the code has no entry, so callers must handle a
 * missing name or message.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.playerservice.data.SdkVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 映射表, 用于将流类型或各项错误码的编号映射到待显示的文本.
 */
public class MappingTable {
    /**
     * 将流类型编号映射到待显示的文本
     */
    private static Map<Integer, String> QUALITY_NAMES = new HashMap<Integer, String>(){{
        // The entries are filled by an instance initializer of an anonymous HashMap subclass when
        // the class loads. The order of the put calls has no effect on lookups because no key
        // repeats here, and iterating the map does not follow that order.
        put(4, "1080");
        put(0, "超清");
        put(1, "高清");
        put(2, "标清");
        put(5, "省流");
        put(3, "自动");
        // getQualityNameByInfo never looks up key 99; for that code it takes the name from the
        // stream type instead. This entry is therefore reached only through getQualityName.
        put(99, "杜比");
    }};

    /**
     * The int is boxed to an Integer for the lookup. Any code outside the seven keys above, such
     * as 6 or -1, yields null rather than a default name.
     */
    public static String getQualityName(int key) {
        return QUALITY_NAMES.get(key);
    }

    /**
     * Requires a non-null info, because currentQuality is read without a check. currentStream may
     * be null, and for quality 99 that case returns null.
     */
    public static String getQualityNameByInfo(SdkVideoInfo info) {
        // Any quality other than 99 is a plain table lookup, so 1 returns its entry and an
        // unlisted 7 returns null. Only 99 takes the stream-type path.
        if (info.currentQuality != 99) {
            return QUALITY_NAMES.get(info.currentQuality);
        } else {
            // 杜比流的名称取自流类型中"hd3v2"之后的部分
            String key = info.currentStream != null ? info.currentStream.streamType : null;
            // TextUtils.isEmpty treats both null and "" as empty, so one test covers a missing
            // stream and a blank type.
            if (!TextUtils.isEmpty(key)) {
                // The result is the text between the first and second "hd3v2" in streamType. For
                // example "xhd3v2abc" splits to ["x", "abc"] and yields "abc". Without "hd3v2"
                // followed by at least one character, keys has fewer than two elements and null
                // is returned.
                String[] keys = key.split("hd3v2");
                // String.split keeps a leading empty element but drops trailing empty ones. So
                // "hd3v2xyz" gives ["", "xyz"] and returns "xyz", while "hd3v2" alone gives an
                // empty array and returns null. The argument is a regular expression, but "hd3v2"
                // contains no special characters, so it matches literally.
                if (keys != null && keys.length > 1) {
                    return keys[1];
                }
            }
        }
        // This is reached only when quality is 99 and streamType is null, empty or has no name
        // after "hd3v2".
        return null;
    }

    /**
     * 将常见的各项错误码的编号映射到待显示的文本
     */
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>(){{
        // 以下是开始与准备阶段错误码
        put(11150, "异步准备阶段创建准备线程失败");
        put(11160, "开始阶段播放器处于非准备完成状态，状态机紊乱");
        put(11170, "开始阶段拆包线程启动失败");
        put(11180, "开始阶段音频解码器启动失败");
        put(11190, "开始阶段视频解码器启动失败");
        put(11200, "开始阶段截图模块启动失败");
        // Keys need not appear in numeric order here; 13010 sits among the 111xx codes and 11020
        // follows 11200. Each lookup uses the exact key value, so the grouping comments serve
        // readers only.
        put(13010, "开始阶段音频解码器未处于就绪状态");
        put(11020, "准备阶段开始时播放器未处于初始状态");
        put(11021, "准备阶段开始时媒体上下文对象非空");
        put(11022, "准备阶段媒体上下文对象分配失败");
        put(11030, "准备阶段获取媒体信息失败，find_stream_info失败");
        put(11031, "准备阶段媒体信息中媒体流数非正");
        put(11032, "准备阶段保存时间基信息失败，内存分配失败。");
        put(11040, "准备阶段初始化音频解码信息失败");
        put(11050, "准备阶段初始化视频解码信息失败");
        put(11060, "准备阶段未发现音视频流");
        put(11070, "准备阶段创建拆包模块失败，创建demuxer失败");
        put(11080, "准备阶段初始化拆包模块失败，初始化demuxer失败（内存分配)");
        put(11090, "准备阶段创建音频解码模块失败");
        put(11100, "准备阶段初始化音频解码模块失败");
        put(11110, "准备阶段创建视频解码模块失败");
        put(11120, "准备阶段初始化视频解码模块失败");
        put(11130, "准备阶段创建截屏模块失败");
        put(11140, "准备阶段初始化截屏模块失败");

        // 以下是设置数据源阶段
        put(10000, "设置数据源输入参数错误，必要参数缺失");
        put(10010, "设置数据源创建播放器失败，内存相关");
        put(11000, "设置数据源时状态为非IDLE状态，状态机紊乱");
        put(11001, "设置数据源地址为空，指针为空");
        put(11002, "设置数据源地址无内容，内容为空");
        put(11003, "设置数据源保存源地址失败，内存copy出错");

        // 以下是打开流阶段
        put(11010, "准备阶段打开流失败，avformat_open_input调用失败");
        put(11011, "未能根据文件路径找到相关的URLProtocol");
        put(11012, "未能为查找到的URLProtocol创建URLContext");
        put(11013, "未能打开相关协议url_open");
        put(11014, "未能为URLContext初始化AVIOContext");
        put(11015, "avio_read数据读取失败");
        put(11016, "未能probe到相关的iformat");
        put(11017, "read_header失败");

        // 以下是播控网络相关返回值
        put(20101, "请求接口超时未返回");
        put(20102, "接口返回内容有误（新增错误码20102）");
        put(20103, "请求接口超时未返回，socket超时异常");
        put(20104, "请求接口超时未返回，socket异常");
        put(20105, "接口返回内容有误，返回302错误页");
        put(20106, "接口返回内容有误，返回运营商拦截登录页");
        put(20400, "请求移动接口失败，HTTP返回4XX");
        put(20500, "请求移动接口失败，HTTP返回5XX");

        // 以下ups错误
        put(25001, "ups返回错误-5001");
        // 26002 has no entry in this group, so getErrorMessage(26002) returns null, as it does for
        // any code missing from this table.
        put(26001, "ups返回错误-6001");
        put(26003, "ups返回错误-6003");
        put(26004, "ups返回错误-6004");

        // The NetworkSdk codes, the OKhttp codes from 29903 and the UPS body codes all share the
        // 29xxx range in one map. Each number must stay unique across groups, because a second put
        // with the same key replaces the earlier text without warning.
        put(29001, "NetworkSdk,初始化异常");
        put(29002, "NetworkSdk,数据流读取异常");
        put(29100, "NetworkSdk,未知错误");
        put(29101, "NetworkSdk,发生异常");
        put(29102, "NetworkSdk,非法参数");
        put(29104, "NetworkSdk,ACCS非法鉴权参数");
        put(29105, "NetworkSdk,ACCS自定义帧回调为空");
        put(29106, "NetworkSdk,文件renameTo失败");
        put(29107, "NetworkSdk,存在重复的accs长连");
        put(29108, "NetworkSdk,获取Process失败");

        put(29200, "NetworkSdk,无网络");
        put(29201, "NetworkSdk,请求失败");
        put(29202, "NetworkSdk,请求超时");
        put(29203, "NetworkSdk,网络库无策略");
        put(29204, "NetworkSdk,请求被取消");

        put(29300, "NetworkSdk,tnet层异常");
        put(29301, "NetworkSdk,Session不可用");
        put(29302, "NetworkSdk,鉴权异常");
        put(29303, "NetworkSdk,自定义帧数据过大");

        put(29402, "NetworkSdk,SSL失败");
        put(29403, "NetworkSdk,域名未认证");
        put(29404, "NetworkSdk,IO异常");
        put(29405, "NetworkSdk,域名不能解析");
        put(29406, "NetworkSdk,连接异常");
        put(29407, "NetworkSdk,打开连接失败");

        put(29903, "OKhttp,解析Response失败");
        put(29904, "OKhttp,异步请求失败");
        put(29905, "OKhttp,同步请求失败");
        put(29906, "OKhttp,请求构造异常");
        put(29907, "OKhttp,Socket异常");
        put(29908, "OKhttp,未知服务");
        put(29909, "OKhttp,域名不能解析");
        put(29911, "OKhttp,连接异常");
        put(29912, "OKhttp,SSL异常");
        put(29913, "OKhttp,没有找到路由");
        put(29914, "OKhttp,未知异常");
        put(29915, "MTOP UPS BODY为空");
        put(29916, "MTOP UPS REQUEST异常");
        put(29917, "HTTP UPS BODY为空");
        put(29918, "HTTP UPS REQUEST异常");

        // MTOP返回码
        put(28176, "FAIL_SYS_API_STOP_SERVICE");
        // The MTOP codes run without gaps from 28176 down to 28101, one entry per key. Several
        // texts repeat under different keys, such as FAIL_SYS_ILLEGAL_ARGUMENT_TTID at 28142 and
        // 28139, so the text alone does not identify a code.
        put(28175, "FAIL_SYS_SM_ODD_REQUEST");
        put(28174, "FAIL_SYS_API_NOT_FOUNDED");
        put(28173, "FAIL_SYS_SESSION_EXPIRED");
        put(28172, "FAIL_SYS_SYSTEM_BUSY_ERROR");
        put(28171, "FAIL_SYS_SERVLET_ASYNC_START_FAIL");
        put(28170, "FAIL_SYS_FLOWLIMIT");
        put(28169, "FAIL_SYS_API_UNAUTHORIZED");
        put(28168, "FAIL_SYS_PROTOPARAM_MISSED");
        put(28167, "FAIL_SYS_PROTOVER_MISSED");
        put(28166, "FAIL_SYS_REQUEST_EXPIRED");
        put(28165, "FAIL_SYS_ILEGEL_SIGN");
        put(28164, "FAIL_SYS_INVALID_HTTP_METHOD");
        put(28163, "FAIL_SYS_BADARGUMENT_T");
        put(28162, "FAIL_SYS_UNKNOWN_APP");
        put(28161, "FAIL_SYS_INTERNAL_FAULT");
        put(28160, "FAIL_SYS_TRAFFIC_LIMIT");
        put(28159, "FAIL_SYS_BIZPARAM_TYPE_ERROR");
        put(28158, "FAIL_SYS_BIZPARAM_MISSED");
        put(28157, "FAIL_SYS_TOPAUTHPARAM_MISSED");
        put(28156, "FAIL_SYS_TOPAUTH_FAILED");
        put(28155, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR");
        put(28154, "FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR");
        put(28153, "FAIL_SYS_TOPUNAUTHAPI_ERROR");
        put(28152, "FAIL_SYS_TOPAUTH_FAULT");
        put(28151, "FAIL_SYS_RETMISSED_ERROR");
        put(28150, "FAIL_SYS_PARAMINVALID_ERROR");
        put(28149, "SYSTEM_ERROR");
        put(28148, "FAIL_SYS_UNAUTHORIZED_ENTRANCE");
        put(28147, "FAIL_SYS_SESSION_ERROR");
        put(28146, "FAIL_SYS_MT_ODD_REQUEST");
        put(28145, "FAIL_SYS_EXPIRED_REQUEST");
        put(28144, "FAIL_SYS_PORTOCOLPARAM_INVALID");
        put(28143, "FAIL_SYS_INVALID_PROTOCOLVERSION");
        put(28142, "FAIL_SYS_ILLEGAL_ARGUMENT_TTID");
        put(28141, "FAIL_SYS_PARAM_MISSING");
        put(28140, "FAIL_SYS_PARAM_FORMAT_ERROR");
        put(28139, "FAIL_SYS_ILLEGAL_ARGUMENT_TTID");
        put(28138, "FAIL_SYS_ILLEGAL_ACCESS_TOKEN");
        put(28137, "FAIL_SYS_ACCESS_TOKEN_STOP_SERVICE");
        put(28136, "FAIL_SYS_ACCESS_TOKEN_INTERNAL_FAULT");
        put(28135, "FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT");
        put(28134, "FAIL_SYS_ACCESS_TOKEN_EXPIRED");
        put(28133, "FAIL_SYS_ACCESS_TOKEN_PARAM_INVALID");
        put(28132, "FAIL_SYS_ACCESS_TOKEN_UNKNOWN_ERROR");
        put(28131, "FAIL_SYS_SERVICE_NOT_EXIST");
        put(28130, "FAIL_SYS_SERVICE_TIMEOUT");
        put(28129, "FAIL_SYS_SERVICE_FAULT");
        put(28128, "FAIL_SYS_HTTP_QUERYIP_ERROR");
        put(28127, "FAIL_SYS_HTTP_REQUESTSUBMIT_FAILED");
        put(28126, "FAIL_SYS_HTTP_INVOKE_ERROR");
        put(28125, "FAIL_SYS_HTTP_RESPONSE_TIMEOUT");
        put(28124, "FAIL_SYS_HTTP_CONNECT_TIMEOUT");
        put(28123, "UNKNOWN_FAIL_CODE");
        put(28122, "FAIL_SYS_HSF_THROWN_EXCEPTION");
        put(28121, "FAIL_SYS_SERVICE_INNER_FAULT");
        put(28120, "FAIL_SYS_HTTP_RESULT_FIELDMISSED");
        // This has the same text as 28121, so a search from text back to code over this map finds
        // two keys.
        put(28119, "FAIL_SYS_SERVICE_INNER_FAULT");


        put(28118, "ANDROID_SYS_NO_NETWORK");
        put(28117, "ANDROID_SYS_NETWORK_ERROR");
        put(28116, "ANDROID_SYS_JSONDATA_BLANK");
        put(28115, "ANDROID_SYS_JSONDATA_PARSE_ERROR");
        put(28114, "ANDROID_SYS_MTOPSDK_INIT_ERROR");
        put(28113, "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR");
        put(28112, "ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR");
        put(28111, "ANDROID_SYS_NETWORK_REQUEST_CONVERT_ERROR");
        put(28110, "ANDROID_SYS_API_FLOW_LIMIT_LOCKED");
        put(28109, "ANDROID_SYS_API_41X_ANTI_ATTACK");
        put(28108, "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        put(28107, "ANDROID_SYS_INIT_MTOP_ISIGN_ERROR");
        put(28106, "ANDROID_SYS_MTOP_MISS_CALL_FACTORY");
        put(28105, "ANDROID_SYS_LOGIN_FAIL");
        put(28104, "ANDROID_SYS_LOGIN_CANCEL");
        put(28103, "ANDROID_SYS_ILLEGAL_JSPARAM_ERROR");
        put(28102, "ANDROID_SYS_PARSE_JSPARAM_ERROR");
        put(28101, "MTOP_UNKNOW_ERROR");

        put(40001, "YKS服务器出错");
        // One key carries several alternative descriptions joined into a single string, so a
        // caller that shows it displays all of them together.
        put(40002, "获取视频基本信息失败或者超时，致命错误，导致不可播放.获取流信息失败或者超时，致命错误，不可播放.参数错误,非法vid,非法uid,非法uip，致命错误，不可播放(非法uid针对无权观看的情况)");

        // 以下是视频流加载相关错误码
        put(30000, "准备阶段打开视频流时发生HTTP错误。正常返回了状态码，非2**或者3**。请求CDN资源时，HTTP返回错误，如404");
        // These four keys have six digits, unlike the five-digit 30000 above. 30000 and 300004 are
        // separate keys with different texts, so a caller must pass exactly the values listed
        // here.
        put(300001, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误400");
        put(300002, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误401");
        put(300003, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误403");
        put(300004, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误404");
        put(30010, "准备阶段超时。打开连接、读取头信息、找到对应的demuxer和decoder");

        // The text of 30011 refers to 30010 by number only. getErrorMessage does not follow such
        // references, so showing the related text takes a second lookup.
        put(30011, "切换清晰度过程中,发生30010");

        put(30012, "播放前，框架层interface 1阶段超时");
        put(30013, "播放前，框架层interface 2阶段超时");
        put(30014, "播放前，框架层Engine阶段超时");
        put(30015, "播放前，框架层LoadSource阶段超时");
        put(30016, "播放前，32框架层FFMPEG open阶段超时");
        put(30017, "播放前，框架层FFMPEG find stream info阶段超时");
        put(30020, "播放过程中加载时间超时");
        put(30021, "切换清晰度过程中,发生30020");
        put(30022, "播放中，框架层数据缓存较少，超时");
        put(30023, "播放中，框架层数据缓存充足，超时");
        put(31400, "语法有误ERRCODE_HTTP_ERR_400");
        put(31401, "未授权，客户端认证失败 ERRCODE_HTTP_ERR_401");
        put(31403, "拒绝服务 ERRCODE_HTTP_ERR_403");
        put(31404, "资源不存在  ERRCODE_HTTP_ERR_404");
        put(31408, "408：请求超时");
        put(31416, "416：读取文件时设置的Range有误");
        put(31321, "CDN请求HTTP 502错误，forbidden reason:502001");
        put(31331, "CDN请求HTTP 503错误，forbidden reason:502001");
        put(31334, "CDN请求HTTP 503错误，forbidden reason:502004");
        put(31341, "CDN请求HTTP 504错误，forbidden reason:504001");
        put(31910, "播前CDN超时");
        put(31912, "播前CDN阶段，框架层interface 1阶段超时");
        put(31913, "播前CDN阶段，框架层interface 2阶段超时");
        put(31914, "播前CDN阶段，框架层Engine阶段超时");
        put(31915, "播前CDN阶段，框架层LoadSource阶段超时");
        // This puts 31915 a second time with the same text. HashMap.put replaces the earlier
        // value, so the map still holds a single 31915 entry with unchanged text. If the two texts
        // ever differed, the later line would win.
        put(31915, "播前CDN阶段，框架层LoadSource阶段超时");
        put(31916, "播前CDN阶段，32框架层FFMPEG open阶段超时");
        put(31917, "播前CDN阶段，框架层FFMPEG find stream info阶段超时");
        put(32910, "播前DNS阶段超时");
        put(32912, "播前DNS阶段，框架层interface 1阶段超时");
        put(32913, "播前DNS阶段，框架层interface 2阶段超时");
        put(32914, "播前DNS阶段，框架层Engine阶段超时");
        put(32915, "播前DNS阶段，框架层LoadSource阶段超时");
        put(32916, "播前DNS阶段，32框架层FFMPEG open阶段超时");
        put(32917, "播前DNS阶段，框架层FFMPEG find stream info阶段超时");
        put(33910, "播前K阶段超时");
        put(33912, "播前K阶段，框架层interface 1阶段超时");
        put(33913, "播前K阶段，框架层interface 2阶段超时");
        put(33914, "播前K阶段，框架层Engine阶段超时");
        put(33915, "播前K阶段，框架层LoadSource阶段超时");
        put(33916, "播前K阶段，32框架层FFMPEG open阶段超时");
        put(33917, "播前K阶段，框架层FFMPEG find stream info阶段超时");
        put(31920, "播中CDN超时");
        put(31922, "播中CDN阶段，框架层数据缓存较少，超时");
        put(31923, "播中CDN阶段，框架层数据缓存充足，超时");
        put(32920, "播中DNS阶段超时");
        put(32922, "播中DNS阶段，框架层数据缓存较少，超时");
        put(32923, "播中DNS阶段，框架层数据缓存充足，超时");
        put(33920, "播中K阶段超时");
        put(33922, "播中K阶段，框架层数据缓存较少，超时");
        put(33923, "播中K阶段，框架层数据缓存充足，超时");

        put(33504, "K服务504连接dispatcher失败");
        put(33403, "K服务403鉴权失败");
        // Keys 33000 to 33014 and 33100 to 33203 end in the last three digits of the number that
        // opens their text. For example, 33012 pairs with 403012 and 33202 with 403202.
        put(33000, "K服务403细分403000参数oip验证失败");
        put(33001, "403001 session infomation校验失败");
        put(33002, "403002 did获取失败");
        put(33003, "403003 paike wp (ctype为33)");
        put(33004, "403004 mobile old api(ctype为40)");
        put(33005, "403005 paike old api（ctype为41）");
        put(33006, "403006 tudou app （ctype为61）");
        put(33007, "403007 ctype值不合法");
        put(33008, "403008 ctype为10 解码ep可拆分5个属性 md5校验失败");
        put(33009, "403009 ctype为10 解码ep可拆分非5非3个属性，直接拒绝");
        put(33010, "403010 ctype非10 解码ep可拆分非3个属性，直接拒绝");
        put(33011, "403011 sid fileid token 和解码ep得到校验失败");
        put(33012, "403012 参数组合md5校验失败");
        put(33013, "403013 ev版本号错误");
        put(33014, "403014 check uri使用的（fileid sid ep oip token ev ctype）参数缺失");
        put(33100, "403100 flv url 参数k格式不合法");
        put(33101, "403101 flv url 参数k md5校验失败");
        put(33102, "403102 flv url 参数k已经过期");
        put(33103, "403103 flv url 参数k version 验证失败");
        put(33200, "403200  rtmp url 参数k格式不合法");
        put(33201, "403201 rtmp url 参数k md5校验失败");
        put(33202, "403202 rtmp url 参数k已经过期");
        put(33203, "403203 rtmp url 参数k version 验证失败");

        // 以下是播放阶段错误码
        put(12000, "Seek输入参数不合法，比如为负");
        put(12010, "Seek流操作失败");
        put(13000, "播放阶段音频解码失败");
        put(13001, "播放阶段音频播放速率设置失败");

        // 以下是音频渲染引擎错误码
        put(15400, "初始化opensl音频渲染引擎失败");
        put(15401, "初始化audiotrack音频渲染引擎失败");


        // 以下是用户退出时的统计值
        put(-991, "正常播放正片时跳出");
        // These negative keys record the state in which the user exited, as the comment above
        // says, rather than failures. -996 is skipped in the run from -991 to -998, so it returns
        // null.
        put(-992, "播放中插广告时跳出");
        put(-993, "用户seek产生的loading时，用户返回");
        put(-994, "由于网速不够产生的loading时，用户返回");
        put(-995, "播放广告时跳出");
        put(-997, "已获得UPS，视频加载中loading，用户返回");
        put(-998, "未获得UPS时loading，用户返回");
    }};

    /**
     * A plain lookup by exact code. An unknown code returns null, so callers should supply their
     * own fallback text.
     */
    public static String getErrorMessage(int key) {
        return ERROR_MESSAGES.get(key);
    }

    /**
     * Returns the same map instance that getErrorMessage reads, not a copy, so the whole table can
     * be iterated. Any change made through the returned map also changes what getErrorMessage
     * returns.
     */
    public static Map<Integer, String> getErrorMessages(){
        return ERROR_MESSAGES;
    }
}
