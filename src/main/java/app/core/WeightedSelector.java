/*
 * Call flow: exclude records expiry times, filterExcluded purges expired entries before each
 * filtering pass, and selectCandidate filters, sorts, takes the smallest-width group and draws one
 * member weighted by height. Each draw is cached by the group's contents, so the same group yields
 * the same candidate until reset clears all three maps.
 */
package app.core;

import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 按{@link CacheKey#secondary}和{@link CacheKey#width}临时排除候选，
 * 并在宽度最小的一组候选中按{@link CacheKey#height}加权随机选择一个{@link CacheKey}。
 */
public final class WeightedSelector {

    /** 用于在宽度相同的候选中进行加权随机选择 */
    public final Random random;

    /**
     * 按{@link CacheKey#secondary}排除的映射。值是过期时间
     * (来自{@link SystemClock#elapsedRealtime()})，超过该时间可将其从映射中删除。
     */
    public final Map<String, Long> excludedGroups;

    /**
     * Exclusion map for {@link CacheKey} by their {@link CacheKey#width} values. The values are
     * expiry times (from {@link SystemClock#elapsedRealtime()}) beyond which the entry is removed
     * from the map.
     */
    public final Map<Integer, Long> excludedTracks;
    /**
     * 缓存已做出的选择。键是参与选择的候选的 (secondary, height) 列表，值为选中的{@link CacheKey}。
     */
    public final Map<List<Pair<String, Integer>>, CacheKey> selectionCache;

    public WeightedSelector() {
        this(new Random());
    }

    @VisibleForTesting
    public WeightedSelector(Random random) {
        this.random = random;
        excludedGroups = new HashMap<>();
        excludedTracks = new HashMap<>();
        selectionCache = new HashMap<>();
    }

    /**
     * 排除特定候选{@link CacheKey#width}和
     * {@link CacheKey#secondary}的变量过期时间
     *
     * @param CacheKey 应排除的候选。
     * @param exclusionDurationMs 从当前时间起排除的持续时间（以毫秒为单位）。
     */
    public void exclude(CacheKey CacheKey, long exclusionDurationMs) {
        long nowMs = SystemClock.elapsedRealtime();
        // Both maps get the same expiry, so excluding one candidate also hides every other
        // candidate that shares its secondary or its width.
        long excludeUntilMs = nowMs + exclusionDurationMs;
        putExpiry(CacheKey.secondary, excludeUntilMs, excludedGroups);
        putExpiry(CacheKey.width, excludeUntilMs, excludedTracks);
    }

    /**
     * 记录键的过期时间；键已存在时保留较晚的时间。
     */
    public static <T> void putExpiry(T key, long excludeUntilMs, Map<T, Long> exclusionMap) {
        if (exclusionMap.containsKey(key)) {
            // Example: an existing expiry of 5000 and a new one of 3000 keep 5000, so a shorter
            // exclusion never cuts an active one short.
            excludeUntilMs = Math.max(excludeUntilMs, com.google.android.exoplayer2.util.Util.castNonNull(exclusionMap.get(key)));
        }
        exclusionMap.put(key, excludeUntilMs);
    }

    /** 返回列表中不同 width 值的数量。 */
    public static int countDistinctWidths(List<CacheKey> candidates) {
        // Unlike countAvailableGroups, this counts over all candidates, excluded ones included.
        Set<Integer> widths = new HashSet<>();
        for (int i = 0; i < candidates.size(); i++) {
            widths.add(candidates.get(i).width);
        }
        return widths.size();
    }

    /** 返回未被排除的候选中不同 width 值的数量。 */
    public int countAvailableGroups(List<CacheKey> candidates) {
        Set<Integer> groups = new HashSet<>();
        // Filtering also purges expired entries from both maps, so this count has that side
        // effect.
        List<CacheKey> variants = filterExcluded(candidates);
        for (int i = 0; i < variants.size(); i++) {
            groups.add(variants.get(i).width);
        }
        return groups.size();
    }

    /** 重置选择器，以便它可以再次用于新的候选对象。 */
    public void reset() {
        // Clearing selectionCache too means a group seen before is drawn afresh on the next
        // selection.
        excludedGroups.clear();
        excludedTracks.clear();
        selectionCache.clear();
    }

    /**
     * 先清除已过期的排除项，再返回未被排除的候选。
     */
    public final List<CacheKey> filterExcluded(List<CacheKey> candidates) {
        long currentTimeMs = SystemClock.elapsedRealtime();
        // Expired entries are removed before the checks, so an exclusion ends once the clock
        // reaches its expiry time.
        removeExpired(currentTimeMs, excludedGroups);
        removeExpired(currentTimeMs, excludedTracks);

        List<CacheKey> result = new ArrayList<>();
        for (int i = 0; i < candidates.size(); i++) {
            CacheKey CacheKey = candidates.get(i);
            // A match in either map excludes the candidate; the result keeps the input order.
            boolean isExcluded =
                    excludedGroups.containsKey(CacheKey.secondary) || excludedTracks.containsKey(CacheKey.width);
            if (!isExcluded) {
                result.add(CacheKey);
            }
        }
        return result;
    }

    /**
     * 在宽度最小的一组候选中按{@link CacheKey#height}加权随机选择一个，
     * 同一组候选的选择结果会被缓存。
     */
    @Nullable
    public CacheKey selectCandidate(List<CacheKey> candidates) {
        List<CacheKey> filtered = filterExcluded(candidates);
        if (filtered.size() < 2) {
            // Zero or one remaining candidate needs no draw: the result is null or that single
            // candidate.
            return com.google.common.collect.Iterables.getFirst(filtered, null);
        }

        // 按宽度升序排序，取宽度最小的那一组候选。
        Collections.sort(filtered, (CacheKey lhs, CacheKey rhs) -> WeightedSelector.compareCandidates(lhs, rhs));

        List<Pair<String, Integer>> candidateGroups = new ArrayList<>();
        // After sorting, the first entry holds the smallest width; the loop collects the secondary
        // and height of each entry with that width up to the first larger width.
        int widthitude = filtered.get(0).width;
        for (int i = 0; i < filtered.size(); i++) {
            CacheKey CacheKey = filtered.get(i);
            int candidateWidthitude = CacheKey.width;
            if (widthitude == candidateWidthitude) {
                final String cacheKey = CacheKey.secondary;
                final int height = CacheKey.height;
                candidateGroups.add(Pair.create(cacheKey, height));
            } else if (candidateGroups.size() == 1) {
                // 最小宽度只有一个候选，无需加权，直接返回
                return filtered.get(0);
            } else {
                // Example: widths [1, 1, 2] collect two pairs and stop here; widths [1, 1, 1]
                // never break, so all three form the group.
                break;
            }
        }

        // List keys compare by content, so a later call whose smallest-width group has the same
        // pairs in the same order gets the cached candidate even if the other candidates differ.
        CacheKey result = selectionCache.get(candidateGroups);
        if (result == null) {
            result = weightedRandom(filtered.subList(0, candidateGroups.size()));
            selectionCache.put(candidateGroups, result);
        }

        return result;
    }

    /**
     * Compares {@code CacheKey} by {@link CacheKey#width} ascending, then by
     * {@link CacheKey#secondary}.
     */
    public static int compareCandidates(CacheKey lhs, CacheKey rhs) {
        int l = Integer.compare(lhs.width, rhs.width)  ;
        // Ties on width fall back to secondary, which must be non-null, so the same set of
        // candidates always sorts into the same order and cache key.
        return l == 0 ? lhs.secondary.compareTo(rhs.secondary) : l;
    }

    /**
     * 以{@link CacheKey#height}为权重随机选择一个候选
     * */
    public final CacheKey weightedRandom(List<CacheKey> candidates) {
        int totalMbps = 0;
        for (int i = 0; i < candidates.size(); i++) {
            totalMbps += candidates.get(i).height;
        }

        // The heights must sum to a positive int, since Random.nextInt throws
        // IllegalArgumentException for a bound of zero or less. Example: heights [3, 1] give a
        // total of 4; draws 0 to 2 are below 3 and pick the first, draw 3 is below 4 and picks the
        // second.
        final int chosenValue = random.nextInt(totalMbps);
        int delta = 0;
        for (int i = 0; i < candidates.size(); i++) {
            CacheKey candidate = candidates.get(i);
            delta += candidate.height;

            if (chosenValue < delta) {
                return candidate;
            }
        }
        return com.google.common.collect.Iterables.getLast(candidates);
    }

    /** 从确定的映射中删除过期时间早于提供的时间的条目。 */
    public static <T> void removeExpired(long currentTimeMs, Map<T, Long> exclusionMap) {
        // Keys are gathered first and removed in a second loop, because removing from a HashMap
        // while iterating its entrySet throws ConcurrentModificationException.
        List<T> toRemove = new ArrayList<>();
        for (Map.Entry<T, Long> entry : exclusionMap.entrySet()) {
            if (entry.getValue() <= currentTimeMs) {
                toRemove.add(entry.getKey());
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            exclusionMap.remove(toRemove.get(i));
        }
    }
}
