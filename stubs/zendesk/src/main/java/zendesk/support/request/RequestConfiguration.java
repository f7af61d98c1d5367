// Stand-in for the Zendesk SDK's request configuration (not the real SDK): the subject, tags and custom fields
// that a new request gets.
package zendesk.support.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;

public final class RequestConfiguration implements Serializable {
    private final String subject;
    private final ArrayList<String> tags;
    private final ArrayList<CustomField> customFields;

    private RequestConfiguration(Builder builder) {
        subject = builder.subject;
        tags = new ArrayList<>(builder.tags);
        customFields = new ArrayList<>(builder.customFields);
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public static final class Builder {
        private String subject;
        private List<String> tags = new ArrayList<>();
        private List<CustomField> customFields = new ArrayList<>();

        public Builder withRequestSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
            return this;
        }

        public RequestConfiguration config() {
            return new RequestConfiguration(this);
        }
    }
}
