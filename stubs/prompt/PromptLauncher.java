// Stand-in for the biometric prompt (a device): it only keeps the info it was launched with.
package prompt;

public class PromptLauncher {
    public Object launched;

    public void launch(Object promptInfo) {
        launched = promptInfo;
    }
}
