/*
 * Stand-in for the box's native WebDAV client library (libwebdav), not the original library:
 * written from its Java callers (com.ixlavik.ndk.Webdav, notes/ixlavik.md section 8).
 * It keeps one process-wide session of Debian's `cadaver`, driven through pipes, sends it each
 * command line that Webdav.exeCmd gets, and answers through the callbacks that Webdav declares:
 * listings go to the stdout file (lines "ls=[C|||<collection url>|<name>|<size>|<mtime>|0]"),
 * then cCallback_stdout_msg_offset, then cCallback(error, warn); get/put report progress and
 * poll for cancel with cCallbackGetPasteFlag; a 403 ends with cCallbackThrow.
 * Built by stubs/native/build.sh; runs on the build or test machine, where cadaver is installed.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

static pthread_mutex_t mutex = PTHREAD_MUTEX_INITIALIZER;
static pid_t child = -1;
static int to_fd = -1, from_fd = -1, out_fd = -1;
static char url[4096], creds[1024], cwd[4096], out_path[4096];
static char *buf;		/* output of the last command, up to and with the prompt */
static size_t blen, bcap;

/* ---- Java strings <-> UTF-8 ---- */

static char *from_j(JNIEnv *env, jstring s)
{
	if (s == NULL) return NULL;
	jclass c = (*env)->GetObjectClass(env, s);
	jmethodID m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
	jbyteArray a = (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env)) return NULL;
	jsize n = (*env)->GetArrayLength(env, a);
	char *r = malloc(n + 1);
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)r);
	r[n] = 0;
	return r;
}

static jstring to_j(JNIEnv *env, const char *s)
{
	if (s == NULL) return NULL;
	jclass c = (*env)->FindClass(env, "java/lang/String");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
	jsize n = strlen(s);
	jbyteArray a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)s);
	return (*env)->NewObject(env, c, m, a, (*env)->NewStringUTF(env, "UTF-8"));
}

/* ---- callbacks; each returns nonzero when a Java exception is pending ---- */

static int cb_offset(JNIEnv *env, jobject thiz, int start, int end)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "cCallback_stdout_msg_offset", "(II)V");
	(*env)->CallVoidMethod(env, thiz, m, start, end);
	return (*env)->ExceptionCheck(env);
}

static int cb_result(JNIEnv *env, jobject thiz, const char *error, const char *warn)
{
	(*env)->PushLocalFrame(env, 16);
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "cCallback", "(Ljava/lang/String;Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, thiz, m, to_j(env, error), to_j(env, warn));
	(*env)->PopLocalFrame(env, NULL);
	return (*env)->ExceptionCheck(env);
}

/* returns 0 = go on, 1 = cancelled by the user, -1 = exception pending */
static int cb_paste_flag(JNIEnv *env, jobject thiz, long long len)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "cCallbackGetPasteFlag", "(I)I");
	jint r = (*env)->CallIntMethod(env, thiz, m, (jint)len);
	if ((*env)->ExceptionCheck(env)) return -1;
	return r != 0;
}

static void cb_throw(JNIEnv *env, jobject thiz, int status)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "cCallbackThrow", "(I)V");
	(*env)->CallVoidMethod(env, thiz, m, status);
}

/* ---- the cadaver session ---- */

static void end_session(void)
{
	if (child > 0) {
		kill(child, SIGTERM);
		waitpid(child, NULL, 0);
	}
	if (to_fd >= 0) close(to_fd);
	if (from_fd >= 0) close(from_fd);
	child = -1;
	to_fd = from_fd = -1;
}

/* the output ends with cadaver's prompt "dav:<path>> " (or "? ", "!> ") */
static int at_prompt(void)
{
	char *line = buf + blen;
	while (line > buf && line[-1] != '\n') line--;
	return buf + blen - line >= 6 && strncmp(line, "dav:", 4) == 0
		&& (strcmp(buf + blen - 2, "> ") == 0 || strcmp(buf + blen - 2, "? ") == 0);
}

static long long file_size(const char *path)
{
	struct stat st;
	return stat(path, &st) == 0 ? (long long)st.st_size : 0;
}

static long long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

/*
 * Reads until the prompt. With local != NULL (get/put) reports progress every 200 ms.
 * Returns 0 at the prompt, -1 when cadaver ended, -2 when the user cancelled, -3 on a Java exception.
 */
static int read_reply(JNIEnv *env, jobject thiz, const char *local, int is_put)
{
	long long done = 0, last = now_ms(), size;
	int r;

	blen = 0;
	for (;;) {
		struct pollfd p = { from_fd, POLLIN, 0 };
		int n = poll(&p, 1, local ? 200 : -1);
		if (n > 0) {
			if (bcap - blen < 4097) buf = realloc(buf, bcap = bcap * 2 + 8192);
			ssize_t got = read(from_fd, buf + blen, 4096);
			if (got < 0 && errno == EINTR) continue;
			if (got <= 0) return -1;
			blen += got;
			buf[blen] = 0;
			if (at_prompt()) break;
		} else if (n < 0 && errno != EINTR) {
			return -1;
		}
		if (local && now_ms() - last >= 200) {
			last = now_ms();
			size = is_put ? 0 : file_size(local);
			r = cb_paste_flag(env, thiz, size > done ? size - done : 0);
			if (size > done) done = size;
			if (r) return r < 0 ? -3 : -2;
		}
	}
	if (local) {
		size = file_size(local);
		r = cb_paste_flag(env, thiz, size > done ? size - done : 0);
		if (r < 0) return -3;
	}
	return 0;
}

static int keep_cwd(void);

/* sends one command line; the reply (without readline's echo of the line and the prompt) is left in buf */
static int send_cmd(JNIEnv *env, jobject thiz, const char *line, const char *local, int is_put)
{
	size_t n = strlen(line);
	if (write(to_fd, line, n) != (ssize_t)n || write(to_fd, "\n", 1) != 1) {
		end_session();
		return -1;
	}
	int r = read_reply(env, thiz, local, is_put);
	if (r != 0) end_session();
	char *nl = memchr(buf, '\n', blen);
	if (nl != NULL) {
		blen -= nl + 1 - buf;
		memmove(buf, nl + 1, blen + 1);
	} else {
		blen = 0;
		buf[0] = 0;
	}
	if (r == 0) keep_cwd();
	return r;
}

/* drops the prompt from buf and keeps the current collection it shows;
 * returns 0 when not connected (prompt "dav:/? " or "dav:!> ") */
static int keep_cwd(void)
{
	char *line = buf + blen;
	while (line > buf && line[-1] != '\n') line--;
	int connected = line[4] != '!' && buf[blen - 2] == '>';
	if (connected && buf + blen - line - 6 < (long)sizeof(cwd)) {
		memcpy(cwd, line + 4, buf + blen - line - 6);
		cwd[buf + blen - line - 6] = 0;
	}
	*line = 0;
	blen = line - buf;
	return connected;
}

/* "scheme://host[:port]" part of url */
static size_t host_part(void)
{
	char *s = strstr(url, "://");
	char *p = s ? strchr(s + 3, '/') : NULL;
	return p ? (size_t)(p - url) : strlen(url);
}

/* starts cadaver on the launcher's url, with credentials in $HOME/.netrc; returns 0 when connected */
static int spawn(JNIEnv *env, jobject thiz)
{
	char home[4200], netrc[4300], host[1024], henv[4300];
	int in[2], out[2];

	snprintf(home, sizeof(home), "%s.home", out_path[0] ? out_path : "/tmp/webdav-stand-in");
	mkdir(home, 0700);
	snprintf(netrc, sizeof(netrc), "%s/.netrc", home);
	unlink(netrc);
	char *colon = strchr(creds, ':');
	if (colon != NULL && creds[0] && strcmp(creds, "null:null") != 0) {
		char *h = strstr(url, "://");
		h = h ? h + 3 : url;
		snprintf(host, sizeof(host), "%.*s", (int)strcspn(h, ":/"), h);
		FILE *f = fopen(netrc, "w");
		if (f != NULL) {
			fchmod(fileno(f), 0600);
			fprintf(f, "machine %s login %.*s password %s\n", host, (int)(colon - creds), creds, colon + 1);
			fclose(f);
		}
	}

	/* the environment: ours, with English messages, a dumb terminal and the private HOME */
	int n = 0;
	while (environ[n]) n++;
	char **envp = calloc(n + 5, sizeof(char *));
	int k = 0;
	for (int i = 0; i < n; i++)
		if (strncmp(environ[i], "LC_", 3) && strncmp(environ[i], "LANG", 4) && strncmp(environ[i], "TERM=", 5) && strncmp(environ[i], "HOME=", 5))
			envp[k++] = environ[i];
	snprintf(henv, sizeof(henv), "HOME=%s", home);
	envp[k++] = "LC_ALL=C.UTF-8";
	envp[k++] = "TERM=dumb";
	envp[k++] = henv;

	if (pipe2(in, O_CLOEXEC) != 0) { free(envp); return -1; }
	if (pipe2(out, O_CLOEXEC) != 0) { close(in[0]); close(in[1]); free(envp); return -1; }
	posix_spawn_file_actions_t fa;
	posix_spawn_file_actions_init(&fa);
	posix_spawn_file_actions_adddup2(&fa, in[0], 0);
	posix_spawn_file_actions_adddup2(&fa, out[1], 1);
	posix_spawn_file_actions_adddup2(&fa, out[1], 2);
	char *argv[] = { "cadaver", url, NULL };
	int r = posix_spawnp(&child, "cadaver", &fa, NULL, argv, envp);
	posix_spawn_file_actions_destroy(&fa);
	free(envp);
	close(in[0]);
	close(out[1]);
	to_fd = in[1];
	from_fd = out[0];
	if (r != 0) {
		child = -1;
		end_session();
		return -1;
	}
	if (read_reply(env, thiz, NULL, 0) != 0) {
		end_session();
		return -1;
	}
	if (!keep_cwd()) {		/* cadaver could not open the url */
		end_session();
		return -1;
	}
	return 0;
}

/* ---- listing ---- */

static int month_of(const char *s)
{
	static const char months[] = "JanFebMarAprMayJunJulAugSepOctNovDec";
	for (int i = 0; i < 12; i++)
		if (strncmp(months + 3 * i, s, 3) == 0) return i;
	return -1;
}

/* cadaver's date: "%b %e %H:%M" (within about six months, no year), "%b %e  %Y", or "(unknown)" */
static long long parse_date(const char *d)
{
	struct tm tm;
	time_t now = time(NULL);
	memset(&tm, 0, sizeof(tm));
	tm.tm_mon = month_of(d);
	if (tm.tm_mon < 0) return 0;
	tm.tm_mday = atoi(d + 4);
	tm.tm_isdst = -1;
	if (d[9] == ':') {
		tm.tm_year = localtime(&now)->tm_year;
		tm.tm_hour = atoi(d + 7);
		tm.tm_min = atoi(d + 10);
		time_t t = mktime(&tm);
		if (t > now + 3600) {
			tm.tm_year--;
			tm.tm_isdst = -1;
			t = mktime(&tm);
		}
		return t;
	}
	tm.tm_year = atoi(d + 7) - 1900;
	return mktime(&tm);
}

/* appends s to o, percent-escaping as neon does for paths */
static void escape_path(FILE *o, const char *s)
{
	for (; *s; s++) {
		unsigned char c = *s;
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || strchr("-_.~/", c))
			fputc(c, o);
		else
			fprintf(o, "%%%02x", c);
	}
}

/*
 * buf: "Listing collection `<path>': succeeded." then one line per entry:
 * type (5 columns), flags, the name from byte 8, spaces, the size, two spaces, a 12-column date.
 * Writes the stdout file; returns its length, or -1 on a write error.
 */
static long write_listing(void)
{
	char *path = strchr(buf, '`'), *eol = strchr(buf, '\n');
	char *ldata = NULL;
	size_t llen = 0;
	FILE *o = open_memstream(&ldata, &llen);
	char *end = eol ? eol : buf + blen;

	char *q = path;
	for (char *p = path; p && p < end; p++)
		if (p[0] == '\'' && p[1] == ':') q = p;
	if (q == path) path = NULL;
	else *q = 0;
	for (char *line = eol ? eol + 1 : buf + blen; line < buf + blen;) {
		char *nl = strchr(line, '\n');
		if (nl == NULL) nl = buf + blen;
		*nl = 0;
		size_t len = nl - line;
		if (len > 8 + 3 + 2 + 12 && strncmp(line, "Error:", 6) != 0 && strncmp(line, "Ref:", 4) != 0) {
			char *date = nl - 12, *size = date - 2, *name_end;
			while (size > line + 8 && size[-1] >= '0' && size[-1] <= '9') size--;
			name_end = size;
			while (name_end > line + 8 && name_end[-1] == ' ') name_end--;
			date[-2] = 0;
			*name_end = 0;
			fprintf(o, "ls=[%c|||%.*s", strncmp(line, "Coll:", 5) == 0 ? 'C' : 'F', (int)host_part(), url);
			escape_path(o, path ? path + 1 : "/");
			fprintf(o, "|%s|%s|%lld|0]\n", line + 8, size, parse_date(date));
		}
		line = nl + 1;
	}
	fclose(o);
	long r = (long)llen;
	if (out_fd < 0 || ftruncate(out_fd, 0) != 0 || pwrite(out_fd, ldata, llen, 0) != (ssize_t)llen) r = -1;
	free(ldata);
	return r;
}

/* ---- JNI entry points ---- */

JNIEXPORT jint JNICALL Java_com_ixlavik_ndk_Webdav_exeSetFilePath(JNIEnv *env, jobject thiz, jstring jpath)
{
	char *path = from_j(env, jpath);
	int r = -1;
	if (path == NULL) return -1;
	pthread_mutex_lock(&mutex);
	if (out_fd < 0 || strcmp(path, out_path) != 0) {
		if (out_fd >= 0) close(out_fd);
		snprintf(out_path, sizeof(out_path), "%s", path);
		out_fd = open(out_path, O_RDWR | O_CREAT | O_CLOEXEC, 0644);
	}
	r = out_fd >= 0 ? 0 : -1;
	pthread_mutex_unlock(&mutex);
	free(path);
	return r;
}

/* the n-th word of a command line, split as cadaver does: blanks, "..." or '...' without escapes */
static void word(const char *s, int n, char *w, size_t size)
{
	for (int i = 0; i <= n; i++) {
		size_t k = 0;
		while (*s == ' ' || *s == '\t') s++;
		while (*s && *s != ' ' && *s != '\t') {
			if (*s == '"' || *s == '\'') {
				char q = *s++;
				while (*s && *s != q) { if (k + 1 < size) w[k++] = *s; s++; }
				if (*s) s++;
			} else {
				if (k + 1 < size) w[k++] = *s;
				s++;
			}
		}
		w[k] = 0;
	}
}

JNIEXPORT jstring JNICALL Java_com_ixlavik_ndk_Webdav_exeCmd(JNIEnv *env, jobject thiz, jstring jcmd, jstring jpara1, jstring jpara2)
{
	char *cmd = from_j(env, jcmd), *para1 = from_j(env, jpara1), *para2 = from_j(env, jpara2);
	char local[4096], verb[16], *line = NULL, *error = NULL, *header = NULL;
	int r = 0, is_ls = 0;

	if (cmd == NULL) goto out_free;
	pthread_mutex_lock(&mutex);
	if (buf == NULL) buf = calloc(bcap = 8192, 1);
	blen = 0;
	buf[0] = 0;
	word(cmd, 0, verb, sizeof(verb));

	if (strcmp(verb, "launcher") == 0) {
		/* the same url and credentials on a live session: go back to the url's path */
		if (child > 0 && para1 && strcmp(para1, url) == 0 && strcmp(para2 ? para2 : "", creds) == 0) {
			size_t h = host_part();
			if (asprintf(&line, "cd \"%s\"", url[h] ? url + h : "/") < 0) line = NULL;
			r = line ? send_cmd(env, thiz, line, NULL, 0) : -1;
		} else {
			end_session();
			snprintf(url, sizeof(url), "%s", para1 ? para1 : "");
			snprintf(creds, sizeof(creds), "%s", para2 ? para2 : "");
			cwd[0] = 0;
			r = spawn(env, thiz);
		}
	} else if (strcmp(verb, "exit") != 0 || child > 0) {
		/* a dead session (after exit, a cancel or a crash) is opened again where it was */
		if (child <= 0 && url[0]) {
			char keep[sizeof(cwd)];
			snprintf(keep, sizeof(keep), "%s", cwd);
			if (spawn(env, thiz) == 0 && keep[0]) {
				if (asprintf(&line, "cd \"%s\"", keep) < 0) line = NULL;
				if (line) send_cmd(env, thiz, line, NULL, 0);
				free(line);
				line = NULL;
			}
		}
		if (child <= 0) {
			r = -1;
		} else {
			int is_put = strcmp(verb, "put") == 0, is_get = strcmp(verb, "get") == 0;
			if (is_put || is_get) word(cmd, is_put ? 1 : 2, local, sizeof(local));
			is_ls = strcmp(verb, "ls") == 0;
			r = send_cmd(env, thiz, cmd, (is_put || is_get) ? local : NULL, is_put);
		}
	}
	if (r == -3) goto out;			/* a Java exception is pending */
	if (r == -2) {
		cb_result(env, thiz, "cancelled", "cancelled.");
		goto out;
	}
	if (r == -1 && child <= 0 && blen == 0) {
		cb_result(env, thiz, "not connected", "failed: not connected.");
		goto out;
	}

	/* the server's status line follows a line ending in ':' (e.g. "...: failed:\n403 Forbidden") */
	for (char *p = strstr(buf, ":\n"); p != NULL; p = strstr(p + 2, ":\n"))
		if (p[2] >= '1' && p[2] <= '5' && p[3] >= '0' && p[3] <= '9' && p[4] >= '0' && p[4] <= '9') {
			error = strndup(p + 2, strcspn(p + 2, "\n"));
			break;
		}
	while (blen > 0 && (buf[blen - 1] == '\n' || buf[blen - 1] == ' ')) buf[--blen] = 0;

	header = strndup(buf, strcspn(buf, "\n"));
	if (is_ls && strstr(header, "succeeded") != NULL) {
		long len = write_listing();
		if (len < 0 ? cb_result(env, thiz, "cannot write the stdout file", "failed:")
			: (cb_offset(env, thiz, 0, (int)len) || cb_result(env, thiz, NULL, header)))
			goto out;
	} else if (cb_result(env, thiz, error, buf)) {
		goto out;
	}
	if (error != NULL && strncmp(error, "403", 3) == 0) cb_throw(env, thiz, 403);

out:
	pthread_mutex_unlock(&mutex);
out_free:
	free(line);
	free(error);
	free(header);
	free(cmd);
	free(para1);
	free(para2);
	return NULL;
}
