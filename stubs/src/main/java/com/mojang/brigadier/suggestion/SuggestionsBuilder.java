// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the input from a start position on.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }

    /** The partial word being completed: the input from the start position on. */
    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    /** Adds a completion replacing the remaining input; no filtering is done here. */
    public SuggestionsBuilder suggest(String text) {
        result.add(new Suggestion(new StringRange(start, input.length()), text));
        return this;
    }

    /** The collected completions, sorted by text ignoring case. */
    public Suggestions build() {
        List<Suggestion> sorted = new ArrayList<>(result);
        sorted.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(new StringRange(start, input.length()), sorted);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
