package com.calsavan.keytechcloud.entity;

import java.util.List;
import java.util.Objects;

/**
 * Text templates for messages sent to cars.
 */
public class MessageTemplateEntity {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String template_message;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getTemplate_message() {
            return template_message;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Two templates are equal when id and text match; the selected flag is left out, so a saved copy
         * matches the one in the list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;
            DataBean other = (DataBean) o;
            return Objects.equals(id, other.id) && Objects.equals(template_message, other.template_message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, template_message);
        }
    }
}
