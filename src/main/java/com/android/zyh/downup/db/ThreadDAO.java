package com.android.zyh.downup.db;

import com.android.zyh.downup.entities.FileInfo;

/** 定义线程数据库操作的方法 */
public interface ThreadDAO {

    /** 插入文件信息 */
    void insertFileInfo(FileInfo fileInfo);

    /** 获取文件信息 */
    FileInfo getFileInfo(String url);

    /** 更新文件信息 */
    void updateFileInfo(FileInfo fileInfo);

    /** 删除文件信息 */
    void deleteFileInfo(String url);

    /**
     * 检测url的下载数据是否有数据, 对于判断url文件是否已经下载过一次, 还需要判断实际下载的文件是否存在, 所以需要token判断
     */
    boolean isExists(String token);
}
