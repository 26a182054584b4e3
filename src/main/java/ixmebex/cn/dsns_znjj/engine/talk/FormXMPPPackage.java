package ixmebex.cn.dsns_znjj.engine.talk;

import java.util.ArrayList;
import java.util.List;

/**
 * A form package: the card (cardId, version) names the local Pattern that lays it out; data holds
 * one entry per component id with the values of its widgets by widget name.
 */
public class FormXMPPPackage extends AbsXMPPPackage {
	private Content content = new Content();

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public static class Content {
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

		public static class Data implements Cloneable {
			private int id;
			private boolean visable = true;
			private List<Value> value = new ArrayList<Value>();

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public boolean isVisable() {
				return visable;
			}

			public void setVisable(boolean visable) {
				this.visable = visable;
			}

			public List<Value> getValue() {
				return value;
			}

			public void setValue(List<Value> value) {
				this.value = value;
			}

			/** A copy with its own Value objects, so one row's values can change alone. */
			@Override
			public Data clone() {
				Data copy = new Data();
				copy.id = id;
				copy.visable = visable;
				copy.value = new ArrayList<Value>();
				for (Value v : value) {
					Value c = new Value();
					c.widgetName = v.widgetName;
					c.widgetValue = v.widgetValue;
					copy.value.add(c);
				}
				return copy;
			}

			public static class Value {
				private String widgetName = "";
				private String widgetValue = "";

				public String getWidgetName() {
					return widgetName;
				}

				public void setWidgetName(String widgetName) {
					this.widgetName = widgetName;
				}

				public String getWidgetValue() {
					return widgetValue;
				}

				public void setWidgetValue(String widgetValue) {
					this.widgetValue = widgetValue;
				}
			}
		}
	}
}
