/*
 * Caches server-fetched service data and chat messages in local SQLite tables through one
 * DBHelper, with every database step serialized on a single static lock. Each cached list is
 * stored as one header row plus child rows that point back to it through list_id. The getters
 * left-join the header to its children and rebuild one package object from the rows. The savers
 * delete the matching header rows and insert a fresh header and its children inside one
 * transaction. Chat history rows are appended, read back five at a time newest first, and patched
 * by uuid; every method closes its database in finally and prints and swallows exceptions, so
 * callers see null, an empty list or no change.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.ServiceBannerListPkg;
import ixmebex.cn.dsns_znjj.bean.ServiceBannerPkg;
import ixmebex.cn.dsns_znjj.dao.DBHelper;
import ixmebex.cn.dsns_znjj.engine.UserEntity;

import java.util.ArrayList;

/**
 * dao方式来操作数据库
 */
public class ServiceDatabaseDao {
	/**
	 * Static, so the lock is shared by every instance of this DAO, not just this one. Two DAOs
	 * with separate helpers still cannot run their queries or transactions at the same time.
	 */
	private static Object mLock = new Object();
	/**
	 * Each instance builds its own helper. Each method below opens a database from it and closes
	 * it again before returning.
	 */
	private DBHelper mDbHelper;

	public ServiceDatabaseDao() {

		// The helper is bound to the application object held in Smart360Application.instance, not
		// to a caller's context.
		mDbHelper = new DBHelper(Smart360Application.instance);
	}

	/**
	 * 根据用户id来查询广告栏图片地址
	 * 
	 * @param userID
	 * @return
	 */
	public ServiceBannerListPkg getBannerListWithUser(int userID) {
		// A null address selects the query that filters on userId alone. If several header rows
		// exist for the user, their banners are merged into one result, and the header fields are
		// taken from the first row returned.
		return this.getBannerList(userID, null);
	}

	/**
	 * 查询广告栏图片地址
	 * 
	 * @param userID
	 * @param adress
	 * @return
	 */
	public ServiceBannerListPkg getBannerList(int userID, String adress) {
		// The lock is held through the query, the close and the empty-list check below, so a
		// concurrent save cannot swap the rows while they are being read.
		synchronized (mLock) {
			SQLiteDatabase db = null;
			ServiceBannerListPkg resultData = null;

			try {
				// 获得数据库实例
				db = mDbHelper.getReadableDatabase();
				Cursor cursor = null;
				// Only a non-null address adds the address condition. Both queries select the same
				// aliased columns, so the row-reading loop below serves either branch.
				if (adress != null) {
					String query = "select list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.isParse isParse"// 是否解析成功
							+ ",list.version version"// 版本号
							+ ",pkg.imgUrl imgUrl"// 图片地址
							+ ",pkg.url url"// 跳转url
							+ ",pkg.sort sort"// 排序
							+ " from  banner_list_pkg_table list left join "
							+ "banner_pkg_table pkg on "
							+ "list._id=pkg.list_id where list.userId=? and list.address=?";
					// rawQuery binds only strings, so the int user id is concatenated into a
					// string argument.
					cursor = db.rawQuery(query, new String[] { "" + userID,
							"" + adress });

				} else {
					String query = "select "
							+ "list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.isParse isParse"// 是否解析成功
							+ ",list.version version"// 版本号
							+ ",pkg.imgUrl imgUrl"// 图片地址
							+ ",pkg.url url"// 跳转url
							+ ",pkg.sort sort"// 排序
							+ " from  banner_list_pkg_table list left join "
							+ "banner_pkg_table pkg on "
							+ "list._id=pkg.list_id where list.userId=?";
					cursor = db.rawQuery(query, new String[] { "" + userID });
				}

				// Every row of the left join repeats the header columns. The header object is
				// therefore built only from the first row (i == 0), and each row, including that
				// first one, adds one banner.
				if (cursor != null) {
					resultData = null;
					int i = 0;
					while (cursor.moveToNext()) {

						if (i == 0) {
							// 第一次,创建服务参数包
							resultData = new ServiceBannerListPkg();

							// 创建宣传图包
							ArrayList<ServiceBannerPkg> datas = new ArrayList<ServiceBannerPkg>();
							resultData.setData(datas);

							// start 开始设置基础参数
							int index = 0;
							// Column positions are looked up by the alias names given in the
							// select list, so changing an alias there means changing the lookup
							// here too.
							index = cursor.getColumnIndex("address");
							resultData.setAddress(cursor.getString(index));
							index = cursor.getColumnIndex("userId");
							resultData.setUserId(cursor.getInt(index));
							index = cursor.getColumnIndex("isParse");
							resultData.setIsParse(cursor.getInt(index));
							index = cursor.getColumnIndex("version");
							resultData.setVersion(cursor.getInt(index));
							// end 开始设置基础参数
						}

						// 宣传图包数据
						ServiceBannerPkg serviceBannerPkg = null;
						serviceBannerPkg = new ServiceBannerPkg();

						// 设置图片宣传包数据
						int index = 0;
						index = cursor.getColumnIndex("imgUrl");
						serviceBannerPkg.setImgUrl(cursor.getString(index));
						index = cursor.getColumnIndex("sort");
						serviceBannerPkg.setSort(cursor.getInt(index));
						index = cursor.getColumnIndex("url");
						serviceBannerPkg.setUrl(cursor.getString(index));

						// A header with no banner rows still yields one joined row whose pkg
						// columns are null. That row becomes one banner with a null imgUrl, which
						// the check after the loop clears.
						resultData.getData().add(serviceBannerPkg);
						i++;
					}
					cursor.close();
				}
			} catch (Exception e) {
				// On an exception the result may be partly filled, and it is still returned after
				// the close below.
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
					}

				}
			}

			// This tells an empty child list apart from a real one. For example, a header with
			// zero banners gives one joined row, so the list has size 1 with an empty imgUrl, and
			// the data is set to null while the header fields stay. If there is no header row at
			// all, resultData stays null. A real single banner whose imgUrl is empty is cleared
			// the same way.
			if (resultData != null && resultData.getData() != null) {
				if (resultData.getData().size() == 1) {
					ServiceBannerPkg serviceBannerPkg = resultData.getData()
							.get(0);

					if (TextUtils.isEmpty(serviceBannerPkg.getImgUrl())) {
						resultData.setData(null);
					}
				}
			}
			return resultData;
		}

	}

	/**
	 * 存储二级图片张贴数据
	 * 
	 * @param serviceBannerList
	 *            数据
	 * @param userid
	 *            用户id
	 */
	public void saveBannerList(ServiceBannerListPkg serviceBannerList, int userid) {
		synchronized (mLock) {

			// A list that failed to parse (isParse 0) is not written, so whatever is already
			// cached for the user stays unchanged.
			if (serviceBannerList == null
					|| serviceBannerList.getIsParse() == 0) {
				// 数据为null或者解析异常,则不存储
				return;
			}

			SQLiteDatabase db = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();

				// 开启事务
				db.beginTransaction();

				// 先根据用户id清除宣传图
				db.delete("banner_list_pkg_table", "userId=?", new String[] { userid
						+ "" });

				// 插入宣传图数据
				ContentValues bannerListContentValues = null;
				ContentValues bannerContentValues = null;

				// The header row holds only userId, isParse and version. Its generated _id becomes
				// the link for the child rows.
				bannerListContentValues = new ContentValues();
				bannerListContentValues.put("userId", userid);
				bannerListContentValues.put("isParse",
						serviceBannerList.getIsParse());
				bannerListContentValues.put("version",
						serviceBannerList.getVersion());

				// insert returns the new header's row id. Every child row stores it as list_id,
				// and that is what the join in getBannerList matches on.
				long bannerListId = db.insert("banner_list_pkg_table", null,
						bannerListContentValues);

				// 插入宣传图包
				ArrayList<ServiceBannerPkg> banList = serviceBannerList
						.getData();
				// With a null or empty banner list only the header is stored. Reading it back then
				// gives non-null header fields with null data, by the size-1 rule in the getter.
				if (banList != null && !banList.isEmpty()) {
					for (int i = 0; i < banList.size(); i++) {
						ServiceBannerPkg serviceBannerPkg = banList.get(i);

						bannerContentValues = new ContentValues();

						bannerContentValues.put("imgUrl",
								serviceBannerPkg.getImgUrl());
						bannerContentValues.put("url", serviceBannerPkg.getUrl());
						bannerContentValues.put("sort", serviceBannerPkg.getSort());
						bannerContentValues.put("list_id", bannerListId);

						db.insert("banner_pkg_table", null, bannerContentValues);
					}
				}

				// This is reached only when every step above succeeded. If something throws,
				// endTransaction in finally rolls back both the delete and the inserts, so the
				// previous cache stays as it was.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						// endTransaction must run before close. It commits or rolls back,
						// depending on whether setTransactionSuccessful was called.
						db.endTransaction();
						db.close();
					} catch (Exception e) {
					}

				}
			}
		}
	}

	/**
	 * 查询地址下的对应服务商的服务详情
	 * 
	 * @param adress
	 *            地址,这个不能为null
	 * @param serviceProviderId
	 *            服务商id,这个不能为null
	 * @return
	 */
	public ServiceProviderCardListPkg getServiceDetailListWithAddressAndServiceProvider(
			String adress, int serviceProviderId) {
		// A null userId selects the query that filters on address and provider id only.
		return this.getServiceDetailList(null, adress, serviceProviderId);
	}

	/***
	 * 查询地址下的对应服务商的服务详情
	 * 
	 * @param userId
	 *            可选参数
	 * @param adress
	 *            地址,这个不能为null
	 * @param serviceProviderId
	 *            服务商id,这个不能为null
	 * @return 
	 */
	public ServiceProviderCardListPkg getServiceDetailList(Integer userId,
			String adress, int serviceProviderId) {

		// The same row-folding pattern as getBannerList, with more header fields.
		synchronized (mLock) {
			SQLiteDatabase db = null;
			ServiceProviderCardListPkg resultData = null;

			try {
				// 获得数据库实例
				db = mDbHelper.getReadableDatabase();
				Cursor cursor = null;
				if (userId != null) {
					// Both branches order by pkg._id, so cards come back in the order
					// saveServiceDetailList inserted them. The sort column is read into each card
					// but is not used for ordering here.
					String query = "select list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.serviceProviderId serviceProviderId"// 服务商id
							+ ",list.serviceProviderName serviceProviderName"// 服务商名称
							+ ",list.isData isData"// 是否有数据
							+ ",list.isParse isParse"// 是否解析
							+ ",list.version listversion"// 版本号
							+ ",pkg.cardId cardId"// 服务id
							+ ",pkg.version cardversion"// 服务版本号
							+ ",pkg.cardName cardName"// 服务名称
							+ ",pkg.contentDesc contentDesc"// 服务内容简介
							+ ",pkg.icon icon"// 服务图标
							+ ",pkg.priceDesc priceDesc"// 服务标签
							+ ",pkg.sort sort"// 排序
							+ " from  service_detail_list_pkg_table list left join "
							+ "service_detail_pkg_table pkg on "
							+ "list._id=pkg.list_id where list.userId=? and list.address=? and list.serviceProviderId=?"
							+ " order by pkg._id ";
					cursor = db.rawQuery(query, new String[] { "" + userId,
							"" + adress, "" + serviceProviderId });
				} else {

					String query = "select "
							+ "list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.serviceProviderId serviceProviderId"// 服务商id
							+ ",list.serviceProviderName serviceProviderName"// 服务商名称
							+ ",list.isData isData"// 是否有数据
							+ ",list.isParse isParse"// 是否解析
							+ ",list.version listversion"// 版本号
							+ ",pkg.cardId cardId"// 服务id
							+ ",pkg.version cardversion"// 服务版本号
							+ ",pkg.cardName cardName"// 服务名称
							+ ",pkg.contentDesc contentDesc"// 服务内容简介
							+ ",pkg.icon icon"// 服务图标
							+ ",pkg.priceDesc priceDesc"// 服务标签
							+ ",pkg.sort sort"// 排序
							+ " from  service_detail_list_pkg_table list left join "
							+ "service_detail_pkg_table pkg on "
							+ "list._id=pkg.list_id where list.address=? and list.serviceProviderId=?"
							+ " order by pkg._id ";

					// Because userId is an Integer here, the branch test is on null and not on a
					// sentinel value.
					cursor = db.rawQuery(query, new String[] { "" + adress,
							"" + serviceProviderId });
				}

				if (cursor != null) {
					resultData = null;
					int i = 0;
					while (cursor.moveToNext()) {

						if (i == 0) {
							// 第一次,创建服务参数包
							resultData = new ServiceProviderCardListPkg();

							// 创建服务包
							ArrayList<ServiceProviderCardPkg> datas = new ArrayList<ServiceProviderCardPkg>();
							resultData.setData(datas);

							// start 开始设置基础参数
							int index = 0;
							index = cursor.getColumnIndex("address");
							resultData.setAddress(cursor.getString(index));
							index = cursor.getColumnIndex("userId");
							resultData.setUserId(cursor.getInt(index));
							index = cursor.getColumnIndex("isParse");
							resultData.setIsParse(cursor.getInt(index));
							// Both tables have a version column. They are aliased as listversion
							// and cardversion so that each getColumnIndex lookup resolves to one
							// column.
							index = cursor.getColumnIndex("listversion");
							resultData.setVersion(cursor.getInt(index));
							index = cursor.getColumnIndex("isData");
							resultData.setIsData(cursor.getInt(index));
							index = cursor.getColumnIndex("serviceProviderId");
							resultData.setServiceProviderId(cursor.getInt(index));
							index = cursor
									.getColumnIndex("serviceProviderName");
							resultData.setServiceProviderName(cursor.getString(index));
							// end 开始设置基础参数
						}

						// 服务包数据
						ServiceProviderCardPkg serviceProviderCardPkg = null;
						serviceProviderCardPkg = new ServiceProviderCardPkg();

						// 设置服务包数据
						int index = 0;
						index = cursor.getColumnIndex("cardId");
						serviceProviderCardPkg.setCardId(cursor.getString(index));
						index = cursor.getColumnIndex("sort");
						serviceProviderCardPkg.setSort(cursor.getInt(index));
						index = cursor.getColumnIndex("cardName");
						serviceProviderCardPkg.setCardName(cursor.getString(index));
						index = cursor.getColumnIndex("contentDesc");
						serviceProviderCardPkg.setContentDesc(cursor.getString(index));
						index = cursor.getColumnIndex("icon");
						serviceProviderCardPkg.setIcon(cursor.getString(index));
						index = cursor.getColumnIndex("priceDesc");
						serviceProviderCardPkg.setPriceDesc(cursor.getString(index));
						index = cursor.getColumnIndex("cardversion");
						serviceProviderCardPkg.setVersion(cursor.getInt(index));

						resultData.getData().add(serviceProviderCardPkg);
						i++;
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}

			// The same empty-child rule as the banner list, keyed here on cardName. A header with
			// no cards yields one card with a null name, and the data is then set to null.
			if (resultData != null && resultData.getData() != null) {
				if (resultData.getData().size() == 1) {
					ServiceProviderCardPkg serviceProviderCardPkg = resultData
							.getData().get(0);

					if (TextUtils.isEmpty(serviceProviderCardPkg.getCardName())) {
						resultData.setData(null);
					}
				}
			}

			return resultData;
		}

	}

	/**
	 * 存储二级服务详情
	 * 
	 * @param serviceProviderList
	 *            数据
	 * @param adress
	 *            地址
	 * @param serviceProviderId
	 *            服务商 id
	 */
	public void saveServiceDetailList(
			ServiceProviderCardListPkg serviceProviderList, String adress,
			int serviceProviderId) {
		synchronized (mLock) {

			// Skipping unparsed data keeps the stored details for this address and provider in
			// place.
			if (serviceProviderList == null
					|| serviceProviderList.getIsParse() == 0) {
				// 数据为null或者解析异常,则不存储
				return;
			}

			SQLiteDatabase db = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();

				// 开启事务
				db.beginTransaction();

				// 先根据地址和服务商id清楚二级服务详情
				db.delete("service_detail_list_pkg_table",
						"address=? and serviceProviderId=? ", new String[] {
								adress, (serviceProviderId + "") });

				// 插入二级服务详情数据

				ContentValues contentValues = null;
				ContentValues serviceProviderCardContentValues = null;

				// Address and serviceProviderId are stored on the header, and these are the keys
				// that the delete above and the address/provider query in the getter match
				// against.
				contentValues = new ContentValues();
				contentValues.put("address", adress);
				contentValues.put("isData", serviceProviderList.getIsData());
				contentValues.put("isParse", serviceProviderList.getIsParse());
				contentValues.put("version", serviceProviderList.getVersion());
				contentValues.put("serviceProviderId", serviceProviderId);
				contentValues.put("serviceProviderName",
						serviceProviderList.getServiceProviderName());

				// The new header id is written into every card row as list_id.
				long serviceProviderListid = db.insert(
						"service_detail_list_pkg_table", null, contentValues);

				ArrayList<ServiceProviderCardPkg> banList = serviceProviderList
						.getData();
				// banList here holds service cards, and each one becomes a row in
				// service_detail_pkg_table.
				if (banList != null && !banList.isEmpty()) {
					for (int i = 0; i < banList.size(); i++) {
						ServiceProviderCardPkg serviceBannerPkg = banList
								.get(i);

						serviceProviderCardContentValues = new ContentValues();

						serviceProviderCardContentValues.put("cardId",
								serviceBannerPkg.getCardId());
						serviceProviderCardContentValues.put("cardName",
								serviceBannerPkg.getCardName());
						serviceProviderCardContentValues.put("contentDesc",
								serviceBannerPkg.getContentDesc());
						serviceProviderCardContentValues.put("icon",
								serviceBannerPkg.getIcon());
						serviceProviderCardContentValues.put("priceDesc",
								serviceBannerPkg.getPriceDesc());
						serviceProviderCardContentValues.put("sort",
								serviceBannerPkg.getSort());
						serviceProviderCardContentValues.put("version",
								serviceBannerPkg.getVersion());
						serviceProviderCardContentValues.put("list_id",
								serviceProviderListid);

						db.insert("service_detail_pkg_table", null,
								serviceProviderCardContentValues);
					}
				}

				// Commits the delete and all inserts together when endTransaction runs in finally.
				// Without this call they are all rolled back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.endTransaction();
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 首页订单获取
	 * 
	 * @return
	 */
	public ServiceMainItemListPkg getHomeItemListWithoutCondition() {

		// Passing both as null selects the unfiltered query, which joins every header row in the
		// table.
		return this.getHomeItemList(null, null);
	}

	/**
	 * 首页订单获取
	 * 
	 * @param userid
	 *            用户id
	 * @param address
	 *            地址
	 * @return 
	 */
	public ServiceMainItemListPkg getHomeItemList(Integer userid, String address) {
		synchronized (mLock) {
			SQLiteDatabase db = null;

			ServiceMainItemListPkg resultData = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getReadableDatabase();
				Cursor cursor = null;
				// The filtered query is used only when both arguments are non-null. For example,
				// getHomeItemList(5, null) falls through to the unfiltered branch and returns
				// every stored home item.
				if (userid != null && address != null) {

					String query = "select "
							+ "list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.isParse isParse"// 是否解析
							+ ",list.version version"// 版本号
							+ ",pkg.serviceProviderId serviceProviderId "// 服务商id
							+ ",pkg.serviceProviderName serviceProviderName"// 服务商名称
							+ ",pkg.style style"// 服务样式
							+ ",pkg.bigIcon bigIcon"// 服务大图标
							+ ",pkg.lowerLeftIcon lowerLeftIcon"// 左下角小图标
							+ ",pkg.lowerRightIcon lowerRightIcon"// 右下角小图标
							+ ",pkg.upperLeftIcon upperLeftIcon"// 左上角小图标
							+ ",pkg.upperRightIcon upperRightIcon"// 右上角小图标
							+ ",pkg.replenishText replenishText"// 提醒文案
							+ ",pkg.sort sort"// 排序
							+ " from  main_item_pkg_list_table list left join "
							+ "main_item_pkg_table pkg on "
							+ "list._id=pkg.list_id where list.userId=? and list.address=?";

					cursor = db.rawQuery(query, new String[] { "" + userid,
							"" + address });
				} else {

					String query = "select "
							+ "list._id list_id "// 列表的主键
							+ ",list.userId userId "// 用户id
							+ ",list.address address"// 列表的地址
							+ ",list.isParse isParse"// 是否解析
							+ ",list.version version"// 版本号
							+ ",pkg.serviceProviderId serviceProviderId "// 服务商id
							+ ",pkg.serviceProviderName serviceProviderName"// 服务商名称
							+ ",pkg.style style"// 服务样式
							+ ",pkg.bigIcon bigIcon"// 服务大图标
							+ ",pkg.lowerLeftIcon lowerLeftIcon"// 左下角小图标
							+ ",pkg.lowerRightIcon lowerRightIcon"// 右下角小图标
							+ ",pkg.upperLeftIcon upperLeftIcon"// 左上角小图标
							+ ",pkg.upperRightIcon upperRightIcon"// 右上角小图标
							+ ",pkg.replenishText replenishText"// 提醒文案
							+ ",pkg.sort sort"// 排序
							+ " from  main_item_pkg_list_table list left join "
							+ "main_item_pkg_table pkg on "
							+ "list._id=pkg.list_id";

					// No where clause, so there are no bind arguments and null is passed.
					cursor = db.rawQuery(query, null);
				}

				if (cursor != null) {
					resultData = null;
					int i = 0;
					// As in the other getters, the header fields come from the first joined row
					// and every row adds one item.
					while (cursor.moveToNext()) {

						if (i == 0) {
							// 第一次,创建服务参数包
							resultData = new ServiceMainItemListPkg();

							// 创建服务包
							ArrayList<ServiceMainItemPkg> datas = new ArrayList<ServiceMainItemPkg>();
							resultData.setData(datas);

							// start 开始设置基础参数
							int index = 0;
							index = cursor.getColumnIndex("address");
							resultData.setAddress(cursor.getString(index));
							index = cursor.getColumnIndex("userId");
							resultData.setUserId(cursor.getInt(index));
							index = cursor.getColumnIndex("isParse");
							resultData.setIsParse(cursor.getInt(index));
							index = cursor.getColumnIndex("version");
							resultData.setVersion(cursor.getInt(index));
							// end 开始设置基础参数
						}

						// 服务包数据
						ServiceMainItemPkg serviceMainItemPkg = null;
						serviceMainItemPkg = new ServiceMainItemPkg();

						// 设置服务包数据
						int index = 0;
						index = cursor.getColumnIndex("serviceProviderId");
						serviceMainItemPkg.setServiceProviderId(cursor.getInt(index));
						index = cursor.getColumnIndex("serviceProviderName");
						serviceMainItemPkg.setServiceProviderName(cursor.getString(index));
						index = cursor.getColumnIndex("style");
						serviceMainItemPkg.setStyle(cursor.getString(index));
						index = cursor.getColumnIndex("bigIcon");
						serviceMainItemPkg.setBigIcon(cursor.getString(index));
						index = cursor.getColumnIndex("lowerLeftIcon");
						serviceMainItemPkg.setLowerLeftIcon(cursor.getString(index));
						index = cursor.getColumnIndex("lowerRightIcon");
						serviceMainItemPkg.setLowerRightIcon(cursor.getString(index));
						index = cursor.getColumnIndex("upperLeftIcon");
						serviceMainItemPkg.setUpperLeftIcon(cursor.getString(index));
						index = cursor.getColumnIndex("upperRightIcon");
						serviceMainItemPkg.setUpperRightIcon(cursor.getString(index));
						index = cursor.getColumnIndex("replenishText");
						serviceMainItemPkg.setReplenishText(cursor.getString(index));
						index = cursor.getColumnIndex("sort");
						serviceMainItemPkg.setSort(cursor.getInt(index));
						resultData.getData().add(serviceMainItemPkg);
						i++;
					}

					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}

			// The empty-child rule again, keyed here on serviceProviderName.
			if (resultData != null && resultData.getData() != null) {
				if (resultData.getData().size() == 1) {
					ServiceMainItemPkg serviceMainItemPkg = resultData.getData()
							.get(0);

					if (TextUtils.isEmpty(serviceMainItemPkg
							.getServiceProviderName())) {
						resultData.setData(null);
					}
				}
			}
			return resultData;
		}
	}

	/**
	 * 存储首页订单列表数据
	 * 
	 * @param mainItemPkgList
	 *            服务列表数据
	 */
	public void saveHomeItemList(ServiceMainItemListPkg mainItemPkgList) {
		// A null or unparsed list returns before anything is deleted, so the current home list
		// survives.
		synchronized (mLock) {
			if (mainItemPkgList == null
					|| mainItemPkgList.getIsParse() == 0) {
				// 数据为null或者解析异常,则不存储
				return;
			}

			SQLiteDatabase db = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();

				// 开启事务
				db.beginTransaction();

				// 先清除全部首页服务列表数据
				db.delete("main_item_pkg_list_table", null, null);

				// 插入服务订单列表数据

				ContentValues contentValues = null;
				ContentValues serviceProviderCardContentValues = null;

				// The header stores only isParse and version. saveHomeItemList first clears the
				// whole header table, so after a successful save exactly one header is present.
				contentValues = new ContentValues();

				contentValues
						.put("isParse", mainItemPkgList.getIsParse());
				contentValues.put("version", mainItemPkgList.getVersion());

				// The header's new row id becomes list_id for every item inserted below.
				long serviceProviderListid = db.insert(
						"main_item_pkg_list_table", null, contentValues);

				ArrayList<ServiceMainItemPkg> banList = mainItemPkgList
						.getData();
				// Each item's fields map one-to-one onto columns that getHomeItemList selects by
				// alias.
				if (banList != null && !banList.isEmpty()) {
					for (int i = 0; i < banList.size(); i++) {
						ServiceMainItemPkg serviceMainPkg = banList.get(i);

						serviceProviderCardContentValues = new ContentValues();

						serviceProviderCardContentValues.put(
								"serviceProviderId",
								serviceMainPkg.getServiceProviderId());
						serviceProviderCardContentValues.put(
								"serviceProviderName",
								serviceMainPkg.getServiceProviderName());
						serviceProviderCardContentValues.put("style",
								serviceMainPkg.getStyle());
						serviceProviderCardContentValues.put("bigIcon",
								serviceMainPkg.getBigIcon());
						serviceProviderCardContentValues.put("lowerLeftIcon",
								serviceMainPkg.getLowerLeftIcon());
						serviceProviderCardContentValues.put("lowerRightIcon",
								serviceMainPkg.getLowerRightIcon());
						serviceProviderCardContentValues.put("upperLeftIcon",
								serviceMainPkg.getUpperLeftIcon());
						serviceProviderCardContentValues.put("upperRightIcon",
								serviceMainPkg.getUpperRightIcon());
						serviceProviderCardContentValues.put("replenishText",
								serviceMainPkg.getReplenishText());
						serviceProviderCardContentValues.put("sort",
								serviceMainPkg.getSort());
						serviceProviderCardContentValues.put("list_id",
								serviceProviderListid);

						db.insert("main_item_pkg_table", null,
								serviceProviderCardContentValues);
					}
				}

				// The clearing delete and the new rows commit together or not at all when
				// endTransaction runs.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.endTransaction();
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 插入或者修改城市记录
	 * 
	 * @param cityName
	 *            城市名
	 */
	public void insertOrUpdateCity(String cityName) {
		// A null name returns before taking the lock or opening the database.
		if (cityName == null) {
			return;
		}
		synchronized (mLock) {
			SQLiteDatabase db = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();

				// 是否存在当前城市的标志位
				boolean isExists = false;

				// 先根据城市名查询是否已经存在此城市
				Cursor cursor = db.query("history_city_table", null,
						"cityName=?", new String[] { cityName }, null, null,
						null);
				// Only the first matching row is checked, and its name must equal cityName exactly
				// for the city to count as existing.
				if (cursor != null) {

					if (cursor.moveToNext()) {

						int index = cursor.getColumnIndex("cityName");

						String tempCityName = cursor.getString(index);
						isExists = cityName.equals(tempCityName);

					}
					cursor.close();
				}

				// 把对应的城市名和更新时间填充到数据库中
				ContentValues values = new ContentValues();
				// The timestamp is in epoch milliseconds and is written in both branches below.
				values.put("updateTime", System.currentTimeMillis());

				// For example, the first call for a city inserts cityName with the current time,
				// and later calls for the same name only refresh updateTime.
				if (isExists) {
					// 如果已经存在,则更新updateTime
					db.update("history_city_table", values, "cityName=?",
							new String[] { cityName });
				} else {
					// 如果不存在,则插入
					values.put("cityName", cityName);
					// cityName is added to the values only on insert. The update branch changes
					// updateTime alone.
					db.insert("history_city_table", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 插入聊天记录
	 * @param history
	 */
	public void saveTalkHistory(HistoryPkg history){
		// A null message returns before the lock is taken.
		if(history==null){
			return;
		}
		synchronized (mLock) {
			SQLiteDatabase db = null;
			try {
				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();

				// 开启事务
				db.beginTransaction();

				// The message's id goes into the uuid column, which updateTalkHistory uses as its
				// key.
				ContentValues values = new ContentValues();
				values.put("uuid", history.getId());
				values.put("time", history.getTime());
				values.put("content", history.getContent());
				values.put("direction", history.getDirection());
				values.put("type", history.getType());
				values.put("status", history.getStatus());
				values.put("pkgcontent", history.getPkgContent());
				// The instance returned here is not used. The user id is read through the static
				// getter on the next line.
				UserEntity.getInstance();
				values.put("userid", UserEntity.getUserId());
				// Every message is tagged with the current user, so getTalkHistory returns only
				// that user's rows.
				db.insert("talk_history", null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {

					try {
						db.endTransaction();
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * 获取5条聊天记录
	 * @param time
	 *            只取早于此时间的记录,为0时取最新的记录
	 * @return  
	 */
	public ArrayList<HistoryPkg> getTalkHistory(long time) {
		synchronized (mLock) {
			// Created before the query, so callers get an empty list, never null, on a failure or
			// when nothing matches.
			ArrayList<HistoryPkg> data = new ArrayList<HistoryPkg>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {

				// 获得数据库实例
				db = mDbHelper.getReadableDatabase();

				// A time above zero returns only rows strictly earlier than it. Zero returns the
				// newest rows. A negative time leaves the cursor null, so an empty list is
				// returned.
				if (time > 0) {
					UserEntity.getInstance();
					// The limit "0,5" means offset 0 and count 5, and ordering by time desc
					// returns the newest first. Passing the smallest time of one page fetches the
					// next five. Rows that share exactly that time are not returned, because the
					// comparison is strict.
					cursor = db.query("talk_history", null, "userid = "+UserEntity.getUserId()+" AND time < ?",
							new String[] { "" + time }, null, null, "time desc",
							"0,5");
				} else if (time == 0){
					UserEntity.getInstance();
					cursor = db.query("talk_history", null, "userid = ?",
							new String[] {"" + UserEntity.getUserId()}, null, null, "time desc",
							"0,5");
				}

				if (cursor != null) {

					// Rows are copied in cursor order, so the list runs from newest to oldest.
					while (cursor.moveToNext()) {

						HistoryPkg imp = new HistoryPkg();

						int index = 0;
						index = cursor.getColumnIndex("uuid");
						imp.setId(cursor.getString(index));
						index = cursor.getColumnIndex("content");
						imp.setContent(cursor.getString(index));
						index = cursor.getColumnIndex("time");
						imp.setTime(cursor.getLong(index));
						index = cursor.getColumnIndex("direction");
						imp.setDirection(cursor.getInt(index));
						index = cursor.getColumnIndex("status");
						imp.setStatus(cursor.getInt(index));
						index = cursor.getColumnIndex("type");
						imp.setType(cursor.getInt(index));
						index = cursor.getColumnIndex("pkgcontent");
						imp.setPkgContent(cursor.getString(index));
						data.add(imp);
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// The cursor is closed in finally, so it is released whether or not reading the
				// rows threw.
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
					}
				if (db != null)
					try {
						db.close();
					} catch (Exception e) {
					}
			}
			return data;
		}

	}
	
	/**
	 * 更新某一条聊天记录,更新消息状态,更新消息内容
	 * 
	 * @param id
	 *            主键
	 * @param status
	 *            消息状态
	 */
	public void updateTalkHistory(String id,String content,int status,String pkgContent) {
		synchronized (mLock) {
			SQLiteDatabase db = null;
			try {

				// 获得数据库实例
				db = mDbHelper.getWritableDatabase();
				// Only the cursor's non-null result is checked here. Its rows are not read, and
				// the update below runs even when no row has this uuid; it then changes nothing.
				Cursor cursor = db.query("talk_history", null, "uuid=?",
						new String[] { id }, null, null, null);
				if (cursor != null) {
					ContentValues values = new ContentValues();
					// A null or empty content, a null or empty pkgContent, and a negative status
					// each leave that column unchanged. For example, updateTalkHistory(id, null,
					// 2, "") sets only status to 2. If all three are skipped, the values are
					// empty, and Android's update throws, which the catch below prints.
					if(content!=null&&!content.equals("")){
						values.put("content", content);
					}
					if(pkgContent!=null&&!pkgContent.equals("")){
						values.put("pkgcontent", pkgContent);
					}
					if(status>=0){
						values.put("status", status);
					}
					
					// Every row whose uuid matches id gets the same values.
					db.update("talk_history", values, "uuid=?",
							new String[] { id });
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
