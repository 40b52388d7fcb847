package archive;

import java.io.IOException;
import java.util.List;

import stream.ZipEntryReader;

import model.ExtractSettings;
import model.SessionHelper;
import model.DateTimeUtil;

import util.ViewUtils;

/**
 * ZIP文件解压缩任务实现
 * 用于将ZIP压缩包中的文件解压缩到目标位置
 */
public class ZipExtractTask extends ZipTask<ZipExtractTask.ZipTaskParams> {
    private final char[] password; // ZIP文件的密码
    private stream.ArchiveInputStream zipReader; // ZIP文件读取器

    /**
     * 构造函数
     * @param model 任务使用的模型数据
     * @param password ZIP文件的密码
     * @param settings ZIP配置选项
     * @param listener 监听器
     */
    public ZipExtractTask(DateTimeUtil model, char[] password, ExtractSettings settings, TaskRunner.Listener listener) {
        super(model, settings, listener);
        this.password = password;
    }

    /**
     * 获取ZIP文件中的第一个入口
     * @param model 模型数据
     * @return 第一个ZIP入口，如果没有则返回null
     */
    private model.ArchiveEntry firstEntry(DateTimeUtil model) {
        // Either level of the directory may be absent, and both cases mean there is no entry to
        // seek to.
        if (model.getDirectory() == null || model.getDirectory().getEntries() == null) {
            return null;
        }

        List<model.ArchiveEntry> entries = model.getDirectory().getEntries();
        // Returns null for an empty list, so the caller can skip the initial seek.
        return entries.size() == 0 ? null : entries.get(0);
    }

    /**
     * 打开ZIP文件读取器
     * @param session 会话助手
     * @return ZIP文件读取器
     * @throws IOException IO异常
     */
    private ZipEntryReader openReader(SessionHelper session) throws IOException {
        // 创建ZIP文件读取器
        zipReader = ViewUtils.openStream(getModel());

        // 如果存在入口文件，则设置到读取器中
        model.ArchiveEntry entry = firstEntry(getModel());
        if (entry != null) {
            // Positions the raw stream before ZipEntryReader wraps it, so the reader starts at a
            // valid entry.
            zipReader.moveToEntry(entry);
        }

        // 创建底层ZIP读取器
        return new ZipEntryReader(zipReader, password, session);
    }

    /**
     * 将ZIP文件内容解压缩到目标位置
     * @param params 任务参数
     * @param callback 进度回调
     * @throws IOException IO异常
     */
    @Override
    protected void extractTo(ZipTaskParams params, progress.ProgressTracker callback) throws IOException {
        // zipReader is a field set inside openReader. The finally block closes it even if the
        // reader could not be built.
        try (ZipEntryReader reader = openReader(params.session)) {
            // 遍历ZIP文件中的所有入口
            for (model.ArchiveEntry entry : getModel().getDirectory().getEntries()) {
                // 检查是否为系统文件（__MACOSX目录）
                if (entry.getFileName().startsWith("__MACOSX")) {
                    // computeSize counts every entry, including __MACOSX ones. Advancing by the
                    // skipped size keeps progress able to reach the total.
                    callback.advance(entry.getSize());
                    continue;
                }

                // 设置当前要处理的入口
                zipReader.moveToEntry(entry);

                // 创建缓冲区并开始复制文件内容
                byte[] buffer = new byte[params.session.getBufferSize()];
                // A fresh buffer is sized from the session for each entry.
                extractEntry(reader, entry, params.entryName, null, callback, buffer);

                // 每个条目处理完成后的处理
                onEntryDone();
            }
        } finally {
            // 确保资源被正确关闭
            if (zipReader != null) {
                // zipReader stays non-null after this task runs, because the field is not cleared
                // here.
                zipReader.close();
            }
        }
    }

    /**
     * 计算ZIP文件中所有内容的总大小
     * @param params 任务参数
     * @return 总大小（字节）
     */
    @Override
    protected long computeSize(ZipTaskParams params) {
        // Sums every entry in the directory, with no filter on name.
        return core.EntryUtils.totalSize(getModel().getDirectory().getEntries());
    }

    /**
     * ZIP任务参数类
     * 包含ZIP条目名称等信息
     */
    public static class ZipTaskParams extends TaskParams {
        /**
         * The same name is passed to extractEntry for every entry in the loop.
         */
        private final String entryName; // 要解压的条目名称

        /**
         * 构造函数
         * @param entryName 要解压的条目名称
         * @param session 会话助手
         */
        public ZipTaskParams(String entryName, SessionHelper session) {
            super(session);
            this.entryName = entryName;
        }
    }
}
