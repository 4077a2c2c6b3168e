-- Stand-in for the DBMS_OUTPUT package of Oracle and DB2 LUW: a temp table is the buffer.
create schema if not exists dbms_output;
create or replace function dbms_output.enable(buffer_size int) returns void language sql
  as 'create temp table if not exists buffer (id serial, line text)';
create or replace function dbms_output.disable() returns void language sql
  as 'drop table if exists pg_temp.buffer';
create or replace function dbms_output.put_line(line text) returns void language plpgsql as $$
begin
  insert into pg_temp.buffer (line) values (put_line.line);
exception when undefined_table then
end $$;
create or replace function dbms_output.get_line(out line text, out status int) language plpgsql as $$
begin
  delete from pg_temp.buffer where id = (select min(id) from pg_temp.buffer) returning buffer.line into line;
  status := (not found)::int;
end $$;
