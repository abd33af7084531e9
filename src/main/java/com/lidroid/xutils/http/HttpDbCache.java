/*
 * Reads and writes cached HTTP results stored as DBCache rows keyed by urlKey in a DbUtils
 * database, with per-group rules from DBCacheConfig. Both db and dbCacheConfig must be set before
 * getDbCache or saveDbCache, since each calls check first. Saving stamps the current time, which
 * getDbCache later compares with the group's frequency to decide expiry.
 */
package com.lidroid.xutils.http;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.cache.entity.DBCache;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/*
 * 缓存查询，缓存保存
 */
public class HttpDbCache {
	/** 缓存时间配置实体类
	 * 请注意 db 必须设置
	 */
	private DBCacheConfig dbCacheConfig; 
	
	private DbUtils db; // 缓存数据库

	public DbUtils getDb() {
		return db;
	}

	public void setDb(DbUtils db) {
		this.db = db;
	}
	/**
	 * 缓存查询
	 * @param urlKey 缓存键
	 * @param expiryCheck 是否判断时间过期，过期则返回 null
	 * @param groupName 缓存配置分组
	 * @return 返回缓存实体类
	 */
	public DBCache getDbCache(String urlKey,boolean expiryCheck,String groupName){
		check();
		DBCache dbCache = null;
		try {
			dbCache= db.findFirst(Selector.from(DBCache.class).where(
					"urlKey", "=", urlKey));
		} catch (DbException e) {
			e.printStackTrace();
			LogUtils.d("message" + e.getMessage());
		}

		if (dbCache == null)
			return null;

		// Age is now minus inTime in milliseconds; e.g. inTime 1000, now 61000 and frequency 30000
		// give age 60000, so null is returned.
		if (expiryCheck
				&& (System.currentTimeMillis() - dbCache.getInTime()) > dbCacheConfig
						.getFrequency(groupName))  // 若大于设置的缓存时间，则视为过期
			dbCache = null;
		
		return dbCache;
	}

	/** 
	 * 保存缓存实体类
	 */
	public void saveDbCache(DBCache dbCache,String groupName){
		check();
		// 是否缓存
		if (!dbCacheConfig.isCache(groupName)) {
			return;
		}
		DBCache temp = null;
		try {
			Log.e("cache","urlkey:"+dbCache.getUrlKey());
			 temp = db.findFirst(Selector.from(DBCache.class).where(
					"urlKey", "=", dbCache.getUrlKey()));
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		dbCache.setInTime(System.currentTimeMillis());
		// If the lookup threw, temp stays null and the entry is inserted as a new row.
		if (temp != null) {
			// Copying the stored id makes update target the existing row.
			dbCache.setId(temp.getId());
			Log.e("cache","dbCache: not null");
			try {
				db.update(dbCache,"value","inTime");// 只更新改变字段
			} catch (DbException e) {
				e.printStackTrace();
			}
	
		} else {
			Log.e("cache","dbCache: null");
			try {
				db.save(dbCache);
			} catch (DbException e) {
				e.printStackTrace();
			}
	
		}
	
	}

	public DBCacheConfig getDbCacheConfig() {
		return dbCacheConfig;
	}

	public void setDbCacheConfig(DBCacheConfig dbCacheConfig) {
		this.dbCacheConfig = dbCacheConfig;
	}
	
	public void check(){ // 检查参数不为空
		if(db == null || dbCacheConfig == null)
			throw new  IllegalArgumentException("db 不能为空");
	}
}
