// Stand-in for the Zendesk SDK's zendesk.support.CustomField (not the real SDK): a ticket field id and its value.
package zendesk.support;

import java.io.Serializable;

public final class CustomField implements Serializable {
    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }
}
