/*
 * Stand-in for the translation engine's native library (libbergamot_jni.so), which the engine
 * pack carries and com.belvonex.pdftranslator.engine.Bergamot loads from the installed pack.
 * It implements Bergamot's three native methods. In place of a neural model it translates word
 * by word: the config's first "models:" entry names a word list (one "english<TAB>persian" pair
 * a line, see pack/words.tsv). Each run of ASCII letters (with inner apostrophes) is looked up
 * without regard to case and replaced by its translation; unknown words, digits, spaces and
 * punctuation are kept as they are.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <stdint.h>

typedef struct {
    char **src;
    char **dst;
    int count;
} Engine;

static int is_word_char(const char *s, size_t i, size_t n) {
    unsigned char c = (unsigned char) s[i];
    if (isalpha(c)) return 1;
    /* an apostrophe between two letters belongs to the word: don't, it's */
    return c == '\'' && i > 0 && i + 1 < n && isalpha((unsigned char) s[i - 1])
        && isalpha((unsigned char) s[i + 1]);
}

/* The path after "models:" in the config, or NULL. */
static char *model_path(const char *config, size_t len) {
    const char *end = config + len;
    const char *p = config;
    const char *key = "models:";
    size_t klen = strlen(key);
    while (p + klen <= end && memcmp(p, key, klen) != 0) p++;
    if (p + klen > end) return NULL;
    p += klen;
    while (p < end && (*p == ' ' || *p == '\n' || *p == '\r' || *p == '-' || *p == '\t')) p++;
    const char *q = p;
    while (q < end && *q != '\n' && *q != '\r') q++;
    while (q > p && q[-1] == ' ') q--;
    if (q == p) return NULL;
    char *path = malloc(q - p + 1);
    memcpy(path, p, q - p);
    path[q - p] = 0;
    return path;
}

static void free_engine(Engine *e) {
    for (int i = 0; i < e->count; i++) {
        free(e->src[i]);
        free(e->dst[i]);
    }
    free(e->src);
    free(e->dst);
    free(e);
}

static Engine *load_words(const char *path) {
    FILE *f = fopen(path, "r");
    if (!f) return NULL;
    Engine *e = calloc(1, sizeof(Engine));
    int cap = 0;
    char line[1024];
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        char *tab = strchr(line, '\t');
        if (!tab || line[0] == '#') continue;
        *tab = 0;
        if (e->count == cap) {
            cap = cap ? cap * 2 : 64;
            e->src = realloc(e->src, cap * sizeof(char *));
            e->dst = realloc(e->dst, cap * sizeof(char *));
        }
        for (char *c = line; *c; c++) *c = (char) tolower((unsigned char) *c);
        e->src[e->count] = strdup(line);
        e->dst[e->count] = strdup(tab + 1);
        e->count++;
    }
    fclose(f);
    if (e->count == 0) {
        free_engine(e);
        return NULL;
    }
    return e;
}

static const char *lookup(const Engine *e, const char *word, size_t len) {
    for (int i = 0; i < e->count; i++) {
        const char *s = e->src[i];
        size_t j = 0;
        while (j < len && s[j] && s[j] == (char) tolower((unsigned char) word[j])) j++;
        if (j == len && s[j] == 0) return e->dst[i];
    }
    return NULL;
}

/* The translation of text[0..n) as a malloc'ed buffer; its length goes to out_len. */
static char *translate(const Engine *e, const char *text, size_t n, size_t *out_len) {
    size_t cap = n * 4 + 16, len = 0;
    char *out = malloc(cap);
    size_t i = 0;
    while (i < n) {
        size_t j = i;
        while (j < n && is_word_char(text, j, n)) j++;
        const char *piece = text + i;
        size_t plen = j > i ? j - i : 1;
        if (j > i) {
            const char *t = lookup(e, text + i, j - i);
            if (t) {
                piece = t;
                plen = strlen(t);
            }
        }
        if (len + plen > cap) {
            cap = (len + plen) * 2;
            out = realloc(out, cap);
        }
        memcpy(out + len, piece, plen);
        len += plen;
        i = j > i ? j : i + 1;
    }
    *out_len = len;
    return out;
}

JNIEXPORT jlong JNICALL Java_com_belvonex_pdftranslator_engine_Bergamot_nativeCreate(
        JNIEnv *env, jclass cls, jbyteArray config, jint cache_size) {
    jsize len = (*env)->GetArrayLength(env, config);
    jbyte *bytes = (*env)->GetByteArrayElements(env, config, NULL);
    char *path = model_path((const char *) bytes, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, config, bytes, JNI_ABORT);
    if (!path) return 0;
    Engine *e = load_words(path);
    free(path);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jobjectArray JNICALL Java_com_belvonex_pdftranslator_engine_Bergamot_nativeTranslate(
        JNIEnv *env, jclass cls, jlong handle, jobjectArray items) {
    Engine *e = (Engine *) (intptr_t) handle;
    jsize n = (*env)->GetArrayLength(env, items);
    jclass bytes_class = (*env)->FindClass(env, "[B");
    jobjectArray result = (*env)->NewObjectArray(env, n, bytes_class, NULL);
    for (jsize k = 0; k < n; k++) {
        jbyteArray item = (jbyteArray) (*env)->GetObjectArrayElement(env, items, k);
        if (!item) continue;
        jsize len = (*env)->GetArrayLength(env, item);
        jbyte *text = (*env)->GetByteArrayElements(env, item, NULL);
        size_t out_len;
        char *out = translate(e, (const char *) text, (size_t) len, &out_len);
        (*env)->ReleaseByteArrayElements(env, item, text, JNI_ABORT);
        jbyteArray translated = (*env)->NewByteArray(env, (jsize) out_len);
        (*env)->SetByteArrayRegion(env, translated, 0, (jsize) out_len, (const jbyte *) out);
        free(out);
        (*env)->SetObjectArrayElement(env, result, k, translated);
        (*env)->DeleteLocalRef(env, translated);
        (*env)->DeleteLocalRef(env, item);
    }
    return result;
}

JNIEXPORT void JNICALL Java_com_belvonex_pdftranslator_engine_Bergamot_nativeDestroy(
        JNIEnv *env, jclass cls, jlong handle) {
    free_engine((Engine *) (intptr_t) handle);
}
