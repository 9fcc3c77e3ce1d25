/*
 * Empty interface that declares no methods, so implementers owe nothing to it.
 */
package com.alnotec.mobile.data.local.dao;

public interface SubdivDao {
}
