/*
 * Shared lookups for form helpers, all resolved through the FormManager given at construction.
 * They find a package data entry by component id, a template entry by id, or a value by widget
 * name, and each returns the first match. Each returns null when its list is null or empty or
 * nothing matches.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import java.util.Iterator;

/**
 * 用来辅助控件处理中的参数提取而设置的
 * 
 *
 */
public class FormMethod {
	private FormManager mManager;

	protected FormMethod(FormManager manager) {
		mManager = manager;
	}

	/**
	 * Matches on the template's widget name and skips null entries in the value list; a null data
	 * or content also gives null.
	 */
	protected FormXMPPPackage.Content.Data.Value getValueByName(
			FormXMPPPackage.Content.Data data, Pattern.WidgetContent content) {
		// 按控件名获得组件数据中的控件值
		if (data == null || data.getValue() == null
				|| data.getValue().size() == 0 || content == null)
			return null;
		String name = content.getWidgetName();
		for (FormXMPPPackage.Content.Data.Value value : data.getValue()) {
			if (value != null && value.getWidgetName().equals(name))
				return value;
		}
		return null;
	};
	
	protected FormXMPPPackage.Content.Data getPackageDataById(int id) {
		// 按组件ID获得表单包中的真实数据
		if (mManager.getPackage() == null
				|| mManager.getPackage().getContent() == null
				|| mManager.getPackage().getContent().getData() == null
				|| mManager.getPackage().getContent().getData().size() == 0)
			return null;
		for (FormXMPPPackage.Content.Data data : mManager.getPackage()
				.getContent().getData()) {
			if (data != null && data.getId() == id)
				return data;
		}
		return null;
	};
	
	protected Pattern.Data getPatternDataById(int id) {
		if (mManager.getPattern() == null|| mManager.getPattern().getData() == null
				|| mManager.getPattern().getData().size() == 0)
			return null;
		for (Pattern.Data data : mManager.getPattern().getData()) {
			if (data != null && data.getId() == id)	return data;
		}
		return null;
	};
}
