package com.android.zyh.downup.entities;

/**
 * 文件信息: the record of one file that ThreadDAO stores. Nothing in the library reads or sets its
 * fields yet, so it has none.
 */
public class FileInfo {
}
