// Stand-in for the fragment library's transition controller: it keeps the animations completed.
package transition;

import java.util.ArrayList;
import java.util.List;

public class TransitionController {
    public final List<ViewAnimation> completed = new ArrayList<>();

    public void complete(ViewAnimation animation) {
        completed.add(animation);
    }
}
