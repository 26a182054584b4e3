package ixmebex.cn.dsns_znjj.engine.talk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout of a form card (cardId, version), kept on the phone: one Data per component (its id,
 * label, whether a payment form may change it) with its widgets (name, type, style, parameters).
 */
public class Pattern implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardId = "";
	private int version;
	private List<Data> data = new ArrayList<Data>();

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/** Components sort by id, the order they are shown in. */
	public static class Data implements Serializable, Comparable<Data> {
		private static final long serialVersionUID = 1L;
		private int id;
		private String label = "";
		private boolean modify = true;
		private boolean addButton;
		private List<WidgetContent> widgetContent = new ArrayList<WidgetContent>();

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public boolean isModify() {
			return modify;
		}

		public void setModify(boolean modify) {
			this.modify = modify;
		}

		public List<WidgetContent> getWidgetContent() {
			return widgetContent;
		}

		/** A component whose rows the user can add to (its values are "#@"-separated rows). */
		public boolean isAddButton() {
			return addButton;
		}

		@Override
		public int compareTo(Data other) {
			return Integer.compare(id, other.id);
		}

		public void setWidgetContent(List<WidgetContent> widgetContent) {
			this.widgetContent = widgetContent;
		}
	}

	public static class WidgetContent implements Serializable {
		private static final long serialVersionUID = 1L;
		private String widgetName = "";
		private String type = "";
		private String style = "";
		private String paramValue = "";

		public String getWidgetName() {
			return widgetName;
		}

		public void setWidgetName(String widgetName) {
			this.widgetName = widgetName;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}

		public String getParamValue() {
			return paramValue;
		}

		public void setParamValue(String paramValue) {
			this.paramValue = paramValue;
		}
	}
}
