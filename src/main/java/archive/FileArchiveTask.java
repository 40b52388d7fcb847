package archive;

import java.io.File;
import java.io.IOException;
import java.util.List;

import model.DateTimeUtil;
import model.SessionHelper;
import model.ArchiveOptions;

import util.FileCollector;

/**
 * 本地文件压缩任务实现
 * 用于将本地文件或文件夹压缩为压缩文件
 */
public class FileArchiveTask extends ArchiveTask<FileArchiveTask.FileTaskParams> {

    /**
     * 收集要压缩的文件列表
     * @param params 任务参数
     * @return 要压缩的文件列表
     * @throws exception.ArchiveException 存档异常
     */
    private List<File> collectFiles(FileTaskParams params) throws exception.ArchiveException {
        // 获取文件或文件夹中的所有文件和子文件夹
        List<File> fileList = FileCollector.listFiles(params.file, params.options);

        // 如果需要包含原始文件夹，则将原始文件夹添加到列表
        if (params.options.isIncludeRootFolder()) {
            // Mutates the list returned by FileCollector, so the root folder itself ends up as the
            // last entry.
            fileList.add(params.file);
        }

        return fileList;
    }

    /**
     * 确定压缩包的基础路径
     * @param params 任务参数
     * @throws IOException IO异常
     */
    private void resolveBasePath(FileTaskParams params) throws IOException {
        // Sets the base path on the shared options object. addFilesToArchive reads it later, so
        // this must run before any file is added.
        File sourceFile = params.file;

        // 根据是否包含原始文件夹，确定压缩包的基础路径
        String basePath;
        // With the root folder included, the base is its parent, so the folder name stays in each
        // entry path. For example, /data/docs gives base /data; otherwise the base is /data/docs.
        if (params.options.isIncludeRootFolder()) {
            // 如果包含原始文件夹，基础路径为文件所在的父目录
            File parentFile = sourceFile.getCanonicalFile().getParentFile();
            // A filesystem root has no parent, so it falls back to the path itself.
            basePath = parentFile == null ? sourceFile.getCanonicalPath() : parentFile.getCanonicalPath();
        } else {
            // 否则，基础路径为文件本身
            basePath = sourceFile.getCanonicalPath();
        }

        // 设置压缩包基础路径
        params.options.setBasePath(basePath);
    }

    /**
     * 计算要处理的总大小
     * @param params 任务参数
     * @return 总大小(字节)
     * @throws exception.ArchiveException 存档异常
     */
    @Override
    protected long computeSize(FileTaskParams params) throws exception.ArchiveException {
        // collectFiles already applies the include-root option to this list.
        List<File> fileList = collectFiles(params);

        // 如果需要包含原始文件夹，将其添加到列表中
        if (params.options.isIncludeRootFolder() && !fileList.contains(params.file)) {
            fileList.add(params.file);
        }

        // 计算文件列表中所有文件的总大小
        return calculateTotalSize(fileList, params.options);
    }

    /**
     * 将文件压缩到目标文件
     * @param params 任务参数
     * @param callback 进度回调
     * @throws IOException IO异常
     */
    @Override
    protected void extractTo(FileTaskParams params, progress.ProgressTracker callback) throws IOException {
        // 收集要压缩的文件列表
        List<File> fileList = collectFiles(params);

        // 确定压缩包的基础路径
        resolveBasePath(params);

        // 将文件列表压缩到目标文件
        addFilesToArchive(fileList, callback, params.options, params.session);
    }

    /**
     * 构造函数
     * @param model 任务使用的模型数据
     * @param password 密码
     * @param settings 配置选项
     * @param listener 监听器
     */
    public FileArchiveTask(DateTimeUtil model, char[] password, core.ArchiveConfig settings, TaskRunner.Listener listener) {
        // The task params carry the file and options; the constructor only forwards shared state
        // to the base task.
        super(model, password, settings, listener);
    }

    /**
     * 文件任务参数类
     * 包含要压缩的文件和压缩选项
     */
    public static class FileTaskParams extends TaskParams {
        /**
         * May be a single file or a folder; FileCollector lists its contents.
         */
        private final File file; // 要压缩的文件或文件夹
        /**
         * Shared with the caller. resolveBasePath writes the base path into it.
         */
        private final ArchiveOptions options; // 压缩选项

        /**
         * 构造函数
         * @param file 要压缩的文件或文件夹
         * @param options 压缩选项
         * @param session 会话助手
         */
        public FileTaskParams(File file, ArchiveOptions options, SessionHelper session) {
            super(session);
            this.file = file;
            this.options = options;
        }
    }
}
