/*
 * Wraps three message-center HTTP calls: a paged list, deletion by an id string, and a detail
 * query. The detail query fetches raw JSON and reads the common fields. It then picks a concrete
 * package class and content class from the numeric type and fills in the content by reflection.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.dao.UserDao;
import ixmebex.cn.dsns_znjj.utils.HttpPostJsonRequest;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MessageDao extends UserDao {
	public MessageListPkg findMessageList(final int userId, final int currentPage, final int pageSize) throws Exception {
		String url = HTTP_SERVER_HOST + "/appUser/findMessageCenterPage";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageListPkg(userId, currentPage, pageSize), MessageListPkg.class);
		MessageListPkg messageListPkg = (MessageListPkg)execute(request);
		return messageListPkg;
	}
	
	public void deleteMessages(final String ids) throws Exception {
		String url = HTTP_SERVER_HOST + "/appUser/deleteMessage";
		// The response class is null and the result of execute is discarded, so only an exception
		// signals failure.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageListPkg(ids), null);
		execute(request);
	}
	
	public MessageBasePkg findMessageDetail(final String id) throws Exception {
		String url = HTTP_SERVER_HOST + "/appUser/findMessageDetail";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageBasePkg(id), String.class);
		String json = (String)execute(request);
		Gson gson = new Gson();
		MessageBasePkg messageBasePkg = gson.fromJson(json, MessageBasePkg.class);
		// type arrives as a string and must parse as an integer, otherwise NumberFormatException
		// is thrown. Only type 1 is handled, mapped to PushMessagePkg with PushMessageContentPkg
		// content; any other value throws "type error:" followed by the number.
		int type = Integer.parseInt(messageBasePkg.getType());
		MessageBasePkg finalObject = null;
		Class<?> finalCls = null;
		switch(type) {
		case 1:
			finalObject = new PushMessagePkg();
			finalCls = PushMessageContentPkg.class;
			break;
		default:
			break;
		}
		if(finalObject == null) {
			throw new Exception("type error:" + type);
		}
		finalObject.setContentIntro(messageBasePkg.getContentIntro());
		finalObject.setCreateTime(messageBasePkg.getCreateTime());
		finalObject.setId(messageBasePkg.getId());
		finalObject.setTitle(messageBasePkg.getTitle());
		finalObject.setType(messageBasePkg.getType());
		finalObject.setUserId(messageBasePkg.getUserId());
		
		String content = new JSONObject(json).getString("content");
		Object object = gson.fromJson(content, finalCls);
		// getMethod matches the exact runtime class of the parsed content and finds only public
		// methods, so the package class needs a public setContent taking exactly that type.
		Method m = finalObject.getClass().getMethod("setContent", object.getClass());
		m.invoke(finalObject, object);
		return finalObject;
	}
}
