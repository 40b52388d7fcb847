package app.logupload;

/**
 * 日志上传请求对象。
 */
class UploadRequest {

    /// <summary>
    /// 上传任务Id。
    /// </summary>
    private String taskId;

    /// <summary>
    /// 用于接收上传的网络地址路径。
    /// </summary>
    private String url;

    /// <summary>
    /// 对于上传内容的标记。
    /// </summary>
    private Integer flags;

    /// <summary>
    /// 上传任务Id。
    /// </summary>
    public String getTaskId() {
        return taskId;
    }

    /// <summary>
    /// 用于接收上传的网络地址路径。
    /// </summary>
    public String getUrl() {
        return url;
    }

    /// <summary>
    /// 判断当前请求是否是有效的。
    /// </summary>
    public boolean isValid() {

        // 必须有完整参数。
        if (url == null
                || taskId == null
                || flags == null)
            return false;

        // 标记中必须包含 4。
        return (flags & 4) != 0;
    }
}
