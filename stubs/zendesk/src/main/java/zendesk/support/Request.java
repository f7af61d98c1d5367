// Stand-in for the Zendesk SDK's support request (not the real SDK): what the request list screen keeps for one
// request.
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final List<CustomField> customFields;

    public Request(String subject, String description, List<String> tags, List<CustomField> customFields) {
        this.subject = subject;
        this.description = description;
        this.tags = new ArrayList<>(tags);
        this.customFields = new ArrayList<>(customFields);
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }
}
