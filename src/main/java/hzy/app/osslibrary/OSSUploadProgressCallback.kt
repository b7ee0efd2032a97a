package hzy.app.osslibrary

/**
 * 文件上传回调
 */
interface OSSUploadProgressCallback {
    /**
     * 上传成功
     * @param fileName 服务器上文件的地址
     * @param filePath 上传的本地文件路径
     */
    fun onSuccess(fileName: String, filePath: String)

    /** 上传失败 */
    fun onFail()

    /**
     * 上传进度
     * @param current 已上传百分比（0-100）
     * @param currentSize 已上传大小，如 "1.20MB"
     * @param totalSize 文件总大小
     */
    fun onUploading(current: Int, currentSize: String, totalSize: String)
}
