/*
 * Receives sync entities, takes the string assigned to their content field, parses it as an upload
 * request and, if it is valid, queues the upload on TaskExecutor with a busy callback for when
 * another upload holds the lock. An upload asks the server for a session, copies the selected log
 * files and database backup into a temporary directory, zips it, then sends the zip in 512 KB
 * blocks between a start call and an end call, each through postWithRetry. All requests share one
 * lazily created HTTP client, and the session's cashier id travels as the uploadsession header. A
 * failure before the end call is reported to the server with the error action, and deletion of the
 * temporary directory and zip is attempted afterwards.
 */
package app.logupload;

import cn.leapad.valririo.sync.SyncDefinitionItem;
import cn.leapad.valririo.sync.query.Expression;
import cn.leapad.valririo.sync.subscription.SyncEntityConsumer;
import cn.valririo.www.util.AppUtils;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.vo.SdkCashier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.startup.GlobalState2;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以下是针对“日志上传”的逻辑类。
 */
public class LogUploader implements SyncEntityConsumer {

    /// <summary>
    /// 单例实例。
    /// </summary>
    private static LogUploader INSTANCE = new LogUploader();

    /// <summary>
    /// 网络访问客户端。
    /// </summary>
    private OkHttpClient client;

    /// <summary>
    /// 获取网络访问客户端。
    /// </summary>
    private OkHttpClient getClient() throws NoSuchAlgorithmException {

        // 如果没初始化过就初始化。
        if (client == null) client = LogFiles.createHttpClient();

        // 返回初始化过的对象。
        return client;
    }

    /// <summary>
    /// 备份指定的内容到文件。
    /// </summary>
    /// <param name="request">上传会话相关信息。</param>
    /// <param name="resultPath">存放备份文件的临时目录。</param>
    /// <returns>真正存放文件的路径。</returns>
    private String buildBackup(SessionResponse.SessionRequest request, String resultPath) {

        // 配置或者创建一个默认的配置。
        UploadConfig config = request.getConfig();
        // A session without a config gets a default one with mode 0, so the date filter and
        // database backup below never receive a null config.
        if (config == null) {
            config = new UploadConfig();
            config.setMode(0);
        }

        // 根据标记对日志进行逐个复制。
        int flags = request.getFlags();
        // Bit 1 of the session flags selects copying the log directory and bit 2 the database
        // backup; flags 3 does both.
        if ((flags & 1) != 0) {

            String srcPath = LogFiles.getLogDirectory();
            String dstPath = LogFiles.combinePath(resultPath, "logs");
            File files = new File(srcPath);
            if (files.exists()) {

                // 获取日志筛选的日期范围。
                int startDay = config.getStartDate() != null ? parseDate(config.getStartDate()) : 0;
                // A missing date becomes 0 and an unparsable one -1, and the checks below treat
                // any value of 0 or less as no bound.
                int endDay = config.getEndDate() != null ? parseDate(config.getEndDate()) : 0;

                // 开始筛选日志。
                ArrayList<File> pickup = new ArrayList<File>();
                for (File file : files.listFiles()) {

                    // 两个都是空的，则日志全部上传。
                    if (startDay <= 0 && endDay <= 0) {
                        pickup.add(file);
                        continue;
                    }

                    // 解析日期信息，出错就跳过。
                    int day = parseDate(file.getName());
                    // Once any bound is set, a file is kept only if its name begins with a date
                    // parseDate can read; other files are skipped.
                    if (day <= 0) continue;

                    // 开始判断日期。
                    boolean check = true;
                    // Both bounds are inclusive: a day equal to startDay or endDay is kept.
                    if (startDay > 0 && day < startDay) check = false;
                    if (endDay > 0 && day > endDay) check = false;
                    if (check) pickup.add(file);
                }

                // 没有要处理的日志文件，就不复制了。
                if (!pickup.isEmpty()) {
                    // Copies go into a logs subdirectory of the temporary directory, keeping each
                    // file's name.
                    for (File itor : pickup) {
                        LogFiles.copyFile(itor, LogFiles.resolvePath(dstPath, itor.getName()));
                    }
                }

                // 记录备份行为。
                logMessage(String.format("拷贝日志成功（文件数：%d），配置信息：%s", pickup.size(), JsonUtil.getGson().toJson(config)));
            }
            else logMessage(String.format("拷贝日志失败，日志目录“%s”不存在。", srcPath));
        }

        // 根据标记加上 db 文件。
        if ((flags & 2) != 0) {

            // 复制到上传临时路径。
            LogFiles.backupDatabase(config, LogFiles.combinePath(resultPath, "posDb"));

            // 记录备份行为。
            logMessage(String.format("DB拷贝成功，配置信息：%s", JsonUtil.getGson().toJson(config)));
        }

        // 进行压缩文件的动作。
        String zipPath = resultPath + ".zip";
        // zipped separates a zip failure, which aborts the backup with a RuntimeException, from a
        // cleanup failure after the zip exists, which is only logged while zipPath is still
        // returned.
        boolean zipped = false;
        try {
            LogFiles.zipDirectory(resultPath, zipPath);
            zipped = true;
            // The directory is emptied first because File.delete cannot remove a directory that
            // still has entries.
            LogFiles.clearDirectory(resultPath);
            logMessage(String.format("压缩文件成功，文件路径：%s", zipPath));
            new File(resultPath).delete();
            logMessage(String.format("删除临时文件夹成功：%s", resultPath));
        } catch (IOException e) {
            if (!zipped) throw new RuntimeException(String.format("压缩文件失败，文件路径：%s", zipPath), e);
            logMessage(String.format("删除临时文件夹失败：%s\r\n%s", resultPath, LogFiles.stackTraceOf(e)));
        }

        // 返回真正创建压缩文件的路径。
        return zipPath;
    }

    /// <summary>
    /// 生成网络传输报文的元素。
    /// </summary>
    /// <param name="session">会话Id。</param>
    /// <param name="action">行为的指定。</param>
    /// <returns>网络报文。</returns>
    private HashMap<String, String> buildUploadParams(String session, String action) {
        // Every parameter set carries uploadversion 1; session and action are added only when
        // non-empty, so session creation sends the version alone.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("uploadversion", "1");
        if (session != null && session.length() > 0) result.put("uploadsession", session);
        if (action != null && action.length() > 0) result.put("uploadaction", action);
        return result;
    }

    /// <summary>
    /// 从服务端请求创建上传会话并进行上传操作。
    /// </summary>
    /// <param name="request">上传请求相关信息。</param>
    /// <param name="originContent">原始上传请求内容。</param>
    private void uploadLogs(UploadRequest request, String originContent) {

        // 取得基础地址和任务Id。
        String baseUrl = request.getUrl();
        String taskId = request.getTaskId();

        try {

            // 初始化，取得服务端创建的上传会话。
            SessionResponse sessionResult = session(baseUrl, taskId);

            // 返回失败的错误消息。
            if (!sessionResult.isSuccess()) {
                logMessage(String.format("请求上传日志失败(%s)：%s", "init", sessionResult.getMessage()));
                return;
            }

            // 取得创建的 session 对象。
            SessionResponse.SessionRequest sessionRequest = sessionResult.getData();
            // buildBackup fills this directory and writes the zip beside it as the same path plus
            // .zip; the finally block below deletes both.
            String uploadPath = LogFiles.tempDirectory(taskId);
            try {
                // succ becomes true only after every block is accepted, so a failure in the end
                // call is not reported as an upload error.
                boolean succ = false;
                try {

                    // 做出压缩文件。
                    String sourceFile = buildBackup(sessionRequest, uploadPath);

                    // 创建上传文件需要的信息。
                    File file = new File(sourceFile);
                    // The block count is the size divided by 512 KB, rounded up: a 1,200,000-byte
                    // zip holds two full blocks of 524,288 bytes plus a remainder, so split is 3.
                    int total = (int) file.length();
                    int split = total / (512 * 1024);
                    split = total % (512 * 1024) > 0 ? split + 1 : split;
                    // The start call sends total size, block size and block count as JSON and
                    // retries for up to 30 seconds.
                    HashMap<String, String> httpParams = buildUploadParams(sessionRequest.getCashierId(), "start");
                    PaperUtils uploadParams = new PaperUtils();
                    uploadParams.setTotalSize(total);
                    uploadParams.setBlockSize(512 * 1024);
                    uploadParams.setBlockCount(split);

                    // 使用 Post 指令发送服务器端请求。
                    SessionHelper sessionHelper = postWithRetry(baseUrl, httpParams, uploadParams, SessionHelper.class, 30);

                    // 如果返回值是成功的就继续。
                    if (sessionHelper.isSuccess()) {

                        // 根据总大小计算出分块大小。
                        int buffer = 512 * 1024;
                        // With a single block the buffer is sized to the whole file, so that block
                        // is read in one piece.
                        if (split == 1) buffer = total;

                        // 以IO读取文件分块上传。
                        byte[] buffer2 = new byte[buffer];
                        FileInputStream fs = new FileInputStream(file);
                        try {

                            // 循环进行上传分块的数据。
                            int block = 0;
                            httpParams.put("uploadaction", "upload");
                            do {

                                // 读取文件的下一部分。
                                byte[] readData = buffer2;
                                if (buffer2.length > 0) {

                                    // 读取下一块数据。
                                    int readSize = fs.read(buffer2, 0, buffer2.length);
                                    // A short read, normally the last block, is copied into an
                                    // exact-size array so the body carries no stale bytes left
                                    // from the previous block.
                                    if (readSize < buffer2.length) {
                                        readData = new byte[readSize];
                                        System.arraycopy(buffer2, 0, readData, 0, readSize);
                                    }
                                }

                                // 发送分块。
                                httpParams.put("uploadblock", Integer.toString(block));
                                // Each block is retried for up to 600 seconds, and its index
                                // header counts from 0; a rejected block throws, reaching the
                                // catch below, which reports the error.
                                SessionHelper blockResult = postWithRetry(baseUrl, httpParams, readData, SessionHelper.class, 600);
                                if (blockResult.isSuccess()) logMessage(String.format("上传数据块（%d）成功！", block));
                                else {
                                    String failure = String.format("上传数据块（%d）失败，错误信息：%s", block, blockResult.getMessage());
                                    logMessage(failure);
                                    throw new RuntimeException(failure);
                                }

                            } while (++block < split);
                        } finally {
                            fs.close();
                        }

                        // 至此数据块全部上传，请求服务器结束本次session。
                        succ = true;
                        // The end call keeps the session header, drops the block index and passes
                        // no result class, so its response body is not parsed.
                        httpParams.put("uploadaction", "end");
                        httpParams.remove("uploadblock");

                        // 60秒超时。
                        postWithRetry(baseUrl, httpParams, null, null, 60);
                    }

                    // 返回失败的错误消息。
                    else logMessage(String.format("请求上传日志失败（%s）：%s", "start", sessionHelper.getMessage()));
                } catch (Exception e) {

                    // 上传过程出错时向服务端报告，结束请求出错时不做处理。
                    if (!succ) reportError(baseUrl, sessionRequest.getCashierId(), LogFiles.stackTraceOf(e));
                }
            } finally {

                // 删除上传目录和压缩文件。
                try {
                    // This cleanup runs whether the upload succeeded or not, and any failure in it
                    // is only logged.
                    new File(uploadPath).delete();
                    new File(uploadPath + ".zip").delete();
                    logMessage(String.format("删除上传目录成功：%s", uploadPath));
                } catch (Throwable e) {
                    logMessage(String.format("删除上传目录失败：%s\r\n%s", uploadPath, LogFiles.stackTraceOf(e)));
                }
            }
        } catch (Exception e) {
            // Failures outside the block transfer, such as a failed session request, are only
            // logged and nothing is reported to the server.
            logException(e);
        }
    }

    /**
     * Runs when another upload holds the lock: it creates a session for this task only so the busy
     * state can be reported against that session's cashier id.
     */
    private void onTaskBusy(UploadRequest request, String originContent) {
        logMessage("已经有一个日志上传任务正在执行：" + originContent);

        SessionResponse sessionResult = session(request.getUrl(), request.getTaskId());
        if (sessionResult != null && sessionResult.isSuccess()) {
            SessionResponse.SessionRequest sessionRequest = sessionResult.getData();
            reportError(request.getUrl(), sessionRequest.getCashierId(), "已经有一个日志上传任务正在执行。");
        }
    }

    /// <summary>
    /// 从同步实体中提取出需要的 content 内容。找不到时返回 null。
    /// </summary>
    /// <param name="item">同步项的定义。</param>
    /// <returns>提取出的 content 数据串。</returns>
    private String extractContent(SyncDefinitionItem item) {

        // 只处理有赋值表达式的消息。
        List<Expression> assignExpressions = item.getAssignExpressions();
        // The first assignment to a field named content, matched case-insensitively, whose
        // parameter is a String wins; anything else yields null.
        if (assignExpressions != null) {

            // 查找是否有 content 字段对应的表达式。
            for (Expression expression : assignExpressions) {
                if ("content".equalsIgnoreCase(expression.getField().getName())) {
                    Object obj = expression.getParameter();
                    if (obj != null && obj instanceof String) {
                        return (String) obj;
                    }
                }

            }
        }

        // 找不到，返回 null。
        return null;
    }

    /**
     * Sends one POST with the params as headers; a byte array goes as an octet-stream body,
     * anything else as Gson JSON. A successful response with a body returns null when clazz is
     * null, the raw text for String, or JSON parsed into clazz. Any other status, or a failure to
     * build the client, throws a RuntimeException, which postWithRetry does not retry, while an
     * IOException from the call propagates so it can be retried.
     */
    private <T> T post(String url, HashMap<String, String> httpParams, Object uploadParams, Class<T> clazz) throws IOException {

        // 序列化 post 内容部分。
        RequestBody body;
        if (uploadParams instanceof byte[]) {
            body = RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) uploadParams);
        }
        else {
            String temp = JsonUtil.getGson().toJson(uploadParams);
            body = RequestBody.create(MediaType.parse("application/json"), temp);
        }

        // 创建网络访问对象。
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : httpParams.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .headers(headerBuilder.build())
                .url(url)
                .post(body)
                .build();

        // 向服务器请求操作。
        try {
            Call call = getClient().newCall(request);
            Response response = call.execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    if (clazz == null) {
                        return null;
                    }
                    String content = response.body().string();
                    if (clazz == String.class) {
                        return (T) content;
                    }
                    return JsonUtil.parse(content, clazz);
                }
            } finally {
                // The response is closed on every path, including after its body has been read.
                response.close();
            }
        } catch (NoSuchAlgorithmException e) {
            logException(e);
        }
        throw new RuntimeException(String.format("访问地址“%s”出现异常", url));
    }

    /**
     * Reads a leading year-month-day of digit groups separated by '-' and returns
     * year*10000+month*100+day, so 5-6-7 gives 50607 and any text after the day is ignored. Null,
     * empty text, a missing separator or a part out of range (year 1 to 2999, month 1 to 12, day 1
     * to 31) gives -1.
     */
    private int parseDate(String content) {
        if (content == null || content.isEmpty()) {
            return -1;
        }

        // A one-element array lets parseDigits advance the shared read position.
        int[] scanner = new int[1];
        scanner[0] = 0;
        int year = parseDigits(content, scanner);
        if (year <= 0 || year >= 3000 || scanner[0] >= content.length() || content.charAt(scanner[0]) != '-') {
            return -1;
        }

        ++scanner[0];
        int month = parseDigits(content, scanner);
        if (month <= 0 || month > 12 || scanner[0] >= content.length() || content.charAt(scanner[0]) != '-') {
            return -1;
        }

        ++scanner[0];
        int day = parseDigits(content, scanner);
        if (day <= 0 || day > 31) {
            return -1;
        }

        return year * 10000 + month * 100 + day;
    }

    /**
     * Reads consecutive digits starting at scanner[0] and moves scanner[0] past them; with no
     * digit there it returns -1 and leaves the position unchanged.
     */
    private int parseDigits(String content, int[] scanner) {
        int length = content.length();
        int result = 0;
        int curr = scanner[0];
        for (; curr < length; ++curr) {
            char value = content.charAt(curr);
            if (value >= '0' && value <= '9') {
                result = result * 10 + (value - '0');
            } else break;
        }
        if (curr > scanner[0]) {
            scanner[0] = curr;
            return result;
        }
        return -1;
    }

    /**
     * Retries post only on IOException until timeout seconds have passed; other exceptions from
     * post propagate at once. The deadline is checked only after a failure, so at least one
     * attempt is made even with a timeout of 0.
     */
    private <T> T postWithRetry(String url, HashMap<String, String> httpParams, Object uploadParams, Class<T> clazz, int timeout) {

        int counter = 0;
        long deadline = System.currentTimeMillis() + timeout * 1000;
        // 等待到服务器返回结果为止。
        while (true) {

            try {
                // 向服务器请求操作。
                return post(url, httpParams, uploadParams, clazz);

            } catch (IOException e) {
                logException(e);

                // 判断超时退出动作。
                if (System.currentTimeMillis() > deadline) {
                    throw new RuntimeException(String.format("访问地址“%s”出现异常", url), e);
                }

                // 按重试次数递增休眠时间后再重试。
                try {
                    // counter goes 1, 2, 3, giving waits of 3000, 6000 and 9000 ms, and every
                    // later retry waits 10000 ms.
                    int sleepTime = ++counter <= 3 ? counter * 3000 : 10000;
                    Thread.sleep(sleepTime);
                } catch (Exception exp) {
                    throw new RuntimeException("Thread.sleep出现异常", exp);
                }
            }
        }
    }

    /**
     * Posts the message as JSON with the error action under the given session, retrying for up to
     * 60 seconds and ignoring the response.
     */
    private void reportError(String url, String cashierId, String message) {
        HashMap<String,String> params = new HashMap<>();
        params.put("uploadaction", "error");
        params.put("uploadsession", cashierId);
        ErrorReport errorReport = new ErrorReport();
        errorReport.setMessage(message);
        postWithRetry(
                url,
                params,
                errorReport,
                null,
                60);
    }

    /**
     * Builds the session request from the logged-in account and cashier; with no cashier, the
     * cashier id and job number stay empty and the archive name becomes the account followed by
     * _.zip.
     */
    private SessionResponse session(String baseUrl, String taskId) {
        String account = GlobalState2.loginAccount.getAccount();
        SdkCashier loginCashier = GlobalState2.cashierData.getLoginCashier();
        String uid = "";
        String jobNumber = "";
        if (loginCashier != null) {
            uid = Long.toString(loginCashier.getUid());
            jobNumber = loginCashier.getJobNumber();
        }
        SessionCreateRequest request = new SessionCreateRequest();
        request.setTaskId(taskId);
        request.setAccount(account);
        request.setCashierId(uid);
        // Flag value 4 is the bit UploadRequest.isValid requires of incoming requests.
        request.setFlags(4);
        request.setArchiveName(account + "_" + jobNumber + ".zip");
        request.setDeviceId(AppUtils.getDeviceUid());
        request.setVersion(AppUtils.getVersionName());

        // A timeout of 0 puts the deadline at the current time, so an IOException normally ends in
        // an exception without a retry.
        return postWithRetry(
                baseUrl,
                buildUploadParams(null, null),
                request,
                SessionResponse.class,
                0);
    }

    @Override
    public boolean checkConsume(SyncDefinitionItem item) {

        // 提取出 content 字段的内容。
        String originContent = extractContent(item);
        if (originContent != null) {

            UploadRequest request = null;
            try {
                // Malformed JSON is logged and leaves request null, which leads to the
                // invalid-content message below.
                request = JsonUtil.parse(originContent, UploadRequest.class);
            } catch (Exception e) {
                logException(e);
            }

            // 执行任务。
            if (request != null && request.isValid()) {
                final UploadRequest finalRequest = request;
                // The upload runs on a TaskExecutor worker; if another upload already holds the
                // executor's lock, runBusy reports the busy state instead.
                TaskExecutor.submit(() -> runUpload(finalRequest, originContent), () -> runBusy(finalRequest, originContent));
            }

            // 记录错误日志。
            else logMessage("接收到的内容错误：" + originContent);
        }

        // Returns false for every item, whatever its content held.
        return false;
    }

    /// <summary>
    /// 防止外部直接创建类对象。
    /// </summary>
    private LogUploader() {
    }

    /// <summary>
    /// 对外开放单例实例。
    /// </summary>
    public static LogUploader getInstance() {
        return INSTANCE;
    }

    private void runUpload(UploadRequest request, String originContent) {
        uploadLogs(request, originContent);
    }

    private void runBusy(UploadRequest request, String originContent) {
        onTaskBusy(request, originContent);
    }

    private void logException(Exception e) {
        LogFiles.recordError(e);
    }

    private void logMessage(String message) {
        LogFiles.recordMessage(message);
    }
}
