/*
 * Stand-in for the Umeng update SDK: the details of a found update (this stand-in never finds one).
 */
package com.umeng.update;

public class UpdateResponse {
}
