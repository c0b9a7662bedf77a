package entries;

// The type that callers keep in an ObjectPool
public class PoolEntry {
}
