/*
 * Holds one incoming-message filter rule: the keywords to match, the contact group a matching
 * sender is moved to, whether that sender leaves its other groups, and whether the rule is on.
 * IncommingFilter builds these from stored preferences and reads them when a message arrives.
 */
package pl.brilafen.IncommingMessages;

public class FilterItem {
    private String[] keyWords;
    private String destinationGroup;
    private Boolean removeFromOthers;
    private Boolean active;


    /**
     * Leaves every field null until the setters fill them.
     */
    public FilterItem() {
    }

    public FilterItem(String keyWords, String destinationGroup, Boolean removeFromOthers, Boolean active) {
        // Keywords arrive as one comma-separated string. Split keeps any spaces, so "a, b" gives
        // "a" and " b".
        this.keyWords = keyWords.split(",");
        this.destinationGroup = destinationGroup;
        this.removeFromOthers = removeFromOthers;
        this.active = active;
    }

    public FilterItem(String keyWords, String destinationGroup, Boolean removeFromOthers) {
        // Rules built this way are always active.
        this(keyWords, destinationGroup, removeFromOthers, true);
    }

    public String[] getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String[] keyWords) {
        this.keyWords = keyWords;
    }

    public String getDestinationGroup() {
        return destinationGroup;
    }

    public void setDestinationGroup(String destinationGroup) {
        this.destinationGroup = destinationGroup;
    }

    public Boolean getRemoveFromOthers() {
        return removeFromOthers;
    }

    public void setRemoveFromOthers(Boolean removeFromOthers) {
        this.removeFromOthers = removeFromOthers;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
