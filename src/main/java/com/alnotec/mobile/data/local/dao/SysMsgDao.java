package com.alnotec.mobile.data.local.dao;

/**
 * DAO для системных сообщений
 */
public interface SysMsgDao {
}
