// Stand-in for the Zendesk SDK's zendesk.support.requestlist.RequestListActivity (not the real SDK): a screen
// listing the current identity's support requests, kept in memory by Support, with a box to write a new one
// (subject, tags and custom fields from the request configuration). Nothing is sent to a server.
package zendesk.support.requestlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.request.RequestConfiguration;

/**
 * Lays out the screen in code and reads and appends requests only through Support.INSTANCE,
 * refreshing the list after each non-blank send. The Zendesk SDK instead loads the identity's
 * requests from the server and creates a new request on a separate request screen, where this stub
 * takes it inline.
 */
public class RequestListActivity extends AppCompatActivity {
    static final String EXTRA_CONFIG = "zendesk.support.requestlist.CONFIG";

    private RequestConfiguration config;
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Intent intent(Context context, RequestConfiguration config) {
            return new Intent(context, RequestListActivity.class).putExtra(EXTRA_CONFIG, config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Requests");
        config = (RequestConfiguration) getIntent().getSerializableExtra(EXTRA_CONFIG);

        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        final EditText description = new EditText(this);
        description.setHint("How can we help you?");
        root.addView(description);

        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = description.getText().toString().trim();
            if (text.isEmpty()) return;
            Support.INSTANCE.addRequest(newRequest(text));
            description.setText("");
            showRequests();
        });
        root.addView(send);

        emptyView = new TextView(this);
        emptyView.setText("You have no requests yet.");
        root.addView(emptyView);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        showRequests();
    }

    private Request newRequest(String text) {
        if (config == null) return new Request(null, text, new ArrayList<>(), new ArrayList<>());
        return new Request(config.getSubject(), text, config.getTags(), config.getCustomFields());
    }

    private void showRequests() {
        List<String> rows = new ArrayList<>();
        for (Request request : Support.INSTANCE.getRequests()) {
            rows.add(request.getSubject() == null ? request.getDescription()
                    : request.getSubject() + "\n" + request.getDescription());
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
