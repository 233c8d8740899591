// Stand-in for androidx.core's Person: builds the real android.app.Person.
package unnamed;

import android.app.Person;

public final class ReplyAuthor {
    public CharSequence name;
    public String key;

    public Person toPerson() {
        // Only name and key carry over, while androidx's Person also holds icon, URI, bot and
        // important.
        return new Person.Builder().setName(name).setKey(key).build();
    }
}
