/*
 * Contract for sending a CId value to the server.
 */
package com.zenvenex.zhongben.networke.persenter.updataCId;

public interface IUpdataCIdPersenter {

    void updataCId(String CId);
}
